/*
 * Maps integer ad position codes to Android Gravity flags through one static switch, so callers
 * can place an ad view by code.
 */
package com.tellevo.ads.unity.internal;

import android.view.Gravity;

public abstract class AdPositionGravity {
    /**
     * Converts an ad position code to a {@link Gravity} value.
     */
    public static int toGravity(int adPosition) {
        switch (adPosition) {
            // Codes -1 and 2 share top-left placement.
            case -1:
            case 2:
                return Gravity.TOP | Gravity.LEFT;
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case 6:
                return Gravity.CENTER;
            default:
                // Any code outside -1 to 6 fails fast rather than falling back to a default
                // position.
                throw new IllegalArgumentException("Attempted to position ad with invalid ad position.");
        }
    }
}
