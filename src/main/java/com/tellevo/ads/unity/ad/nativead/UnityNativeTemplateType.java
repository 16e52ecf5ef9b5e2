package com.tellevo.ads.unity.ad.nativead;

import com.tellevo.ads.unity.R;

/**
 * 标准模板类型: each names the layout whose root {@link UnityNativeView} renders it.
 */
public enum UnityNativeTemplateType {
    SMALL,
    MEDIUM;

    /**
     * R ids are not constants, so they are read here rather than passed to the constructor.
     */
    public int getLayoutResId() {
        if (this == MEDIUM) {
            return R.layout.layout_native_template_medium;
        }
        return R.layout.layout_native_template_small;
    }
}
