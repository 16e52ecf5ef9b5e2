package com.tellevo.ads.unity.ad.nativead;

import android.graphics.Typeface;

import com.tellevo.ads.unity.internal.NativeTemplateFontStyleMap;

/**
 * 标准模板字体样式
 */
public enum UnityNativeTemplateFontStyle {
    BOLD,
    DEFAULT,
    ITALIC,
    MONOSPACE;

    /**
     * Maps the style to a system typeface; anything unmapped falls back to the default one.
     */
    public Typeface getTypeface() {
        switch (NativeTemplateFontStyleMap.FONT_STYLE_CODES[ordinal()]) {
            case 1:
                return Typeface.DEFAULT_BOLD;
            case 3:
                return Typeface.defaultFromStyle(Typeface.ITALIC);
            case 4:
                return Typeface.MONOSPACE;
            default:
                return Typeface.DEFAULT;
        }
    }
}
