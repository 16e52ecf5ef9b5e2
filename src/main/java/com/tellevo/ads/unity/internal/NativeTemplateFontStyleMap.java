/*
 * Builds, at class load, a table from font style enum ordinal to a fixed integer code from 1 to 4.
 */
package com.tellevo.ads.unity.internal;

import com.tellevo.ads.unity.ad.nativead.UnityNativeTemplateFontStyle;

public abstract class NativeTemplateFontStyleMap {
    /**
     * Sized to the enum length; a style with no assignment below keeps code 0.
     */
    public static final int[] FONT_STYLE_CODES = new int[UnityNativeTemplateFontStyle.values().length];

    static {
        // Each assignment has its own catch, so a constant missing at runtime skips only that
        // entry.
        try {
            FONT_STYLE_CODES[UnityNativeTemplateFontStyle.BOLD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FONT_STYLE_CODES[UnityNativeTemplateFontStyle.DEFAULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FONT_STYLE_CODES[UnityNativeTemplateFontStyle.ITALIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FONT_STYLE_CODES[UnityNativeTemplateFontStyle.MONOSPACE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
