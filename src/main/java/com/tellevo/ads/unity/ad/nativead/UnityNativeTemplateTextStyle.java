/*
 * Immutable value describing one text element of a native template: text color, background color,
 * font style and size, each of which may be null.
 */
package com.tellevo.ads.unity.ad.nativead;

import android.graphics.drawable.ColorDrawable;

import java.util.Objects;

/**
 * 标准模板文本样式
 */
public class UnityNativeTemplateTextStyle {
    public final ColorDrawable textColor;
    public final ColorDrawable backgroundColor;

    public final UnityNativeTemplateFontStyle fontStyle;
    public final Double size;

    public UnityNativeTemplateTextStyle(ColorDrawable textColor, ColorDrawable backgroundColor,
                                 UnityNativeTemplateFontStyle fontStyle, Double size) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.fontStyle = fontStyle;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UnityNativeTemplateTextStyle that = (UnityNativeTemplateTextStyle) o;
        // Colors and size are compared with Objects.equals, which treats two nulls as equal, while
        // the two font styles must be the same reference.
        return Objects.equals(textColor, that.textColor) && Objects.equals(backgroundColor, that.backgroundColor) && fontStyle == that.fontStyle && Objects.equals(size, that.size);
    }

    public ColorDrawable getBackgroundColor() {
        return backgroundColor;
    }

    public UnityNativeTemplateFontStyle getFontStyle() {
        return fontStyle;
    }

    /**
     * Narrows the stored Double to Float and keeps null as null, so 12.5 becomes 12.5f, while a
     * value beyond the float range such as 1e40 becomes Infinity.
     */
    public Float getSize() {
        return size == null ? null : size.floatValue();
    }

    public ColorDrawable getTextColor() {
        return textColor;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal instances give equal hash
        // codes.
        return Objects.hash(textColor, backgroundColor, fontStyle, size);
    }
}
