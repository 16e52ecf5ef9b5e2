package com.tellevo.ads.unity.internal;

import com.tellevo.ads.unity.ad.nativead.UnityNativeTemplateFontStyle;

public abstract class NativeTemplateFontStyleMap {
    /**
     * Indexed by style ordinal. Each style holds a fixed code from 1 to 4, so switches stay
     * correct if the enum is reordered. Unset slots stay 0.
     */
    public static final int[] $SwitchMap$com$wgt$ads$unity$ad$nativead$UnityNativeTemplateFontStyle = new int[UnityNativeTemplateFontStyle.values().length];

    static {
        // Each style is guarded on its own, so a style missing at runtime leaves only its slot 0.
        try {
            $SwitchMap$com$wgt$ads$unity$ad$nativead$UnityNativeTemplateFontStyle[UnityNativeTemplateFontStyle.BOLD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wgt$ads$unity$ad$nativead$UnityNativeTemplateFontStyle[UnityNativeTemplateFontStyle.DEFAULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wgt$ads$unity$ad$nativead$UnityNativeTemplateFontStyle[UnityNativeTemplateFontStyle.ITALIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wgt$ads$unity$ad$nativead$UnityNativeTemplateFontStyle[UnityNativeTemplateFontStyle.MONOSPACE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
