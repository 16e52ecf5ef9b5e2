/*
 * Repositions a native ad whenever the view it listens on changes bounds. Callbacks whose four
 * edges all match the old ones are ignored.
 */
package com.tellevo.ads.unity.ad;

import android.view.View;

public final class NativeAdLayoutListener implements View.OnLayoutChangeListener {

    public final UnityNativeAd nativeAd;

    public NativeAdLayoutListener(UnityNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                     int oldRight, int oldBottom) {

        if (left == oldLeft && right == oldRight && bottom == oldBottom && top == oldTop) {
            return;
        }
        // A hidden ad is left alone; show() recomputes the layout itself when the view becomes
        // visible again.
        if (!nativeAd.mHidden) {
            nativeAd.updateLayoutParams();
        }
    }
}
