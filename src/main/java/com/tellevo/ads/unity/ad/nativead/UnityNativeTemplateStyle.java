/*
 * Holds a fixed template description (a layout type, a main background and up to four optional
 * text styles) and turns it into a styled native ad view. asNativeView inflates the layout named
 * by the template type, copies each non-null text style attribute into a fresh
 * UnityNativeStyle.Builder, and hands the built style to the inflated view through setStyle. The
 * advertiser text style is written to the builder's "other" slots, so it ends up in the style's
 * other* fields. Each call inflates a new view and builds a new style, and the stored fields are
 * final.
 */
package com.tellevo.ads.unity.ad.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

/*
 * 标准模板样式
 */
public class UnityNativeTemplateStyle {
    /**
     * Supplies the layout resource that asNativeView inflates; a null type makes that call fail.
     */
    protected final UnityNativeTemplateType mTemplateType;
    protected final ColorDrawable mMainBackgroundColor;

    /**
     * Any of these four may be null, in which case asNativeView skips it and the matching style
     * fields keep their defaults: null objects and 0f text size.
     */
    protected final UnityNativeTemplateTextStyle mHeadlineStyle;
    protected final UnityNativeTemplateTextStyle mBodyStyle;
    protected final UnityNativeTemplateTextStyle mAdvertiserStyle;
    protected final UnityNativeTemplateTextStyle mCallToActionStyle;

    /**
     * The call-to-action style comes third, before headline, body and advertiser, which differs
     * from the field order, so positional callers must match it.
     */
    public UnityNativeTemplateStyle(
            UnityNativeTemplateType templateType,
            ColorDrawable mainBackgroundColor,
            UnityNativeTemplateTextStyle callToActionStyle,
            UnityNativeTemplateTextStyle headlineStyle,
            UnityNativeTemplateTextStyle bodyStyle,
            UnityNativeTemplateTextStyle advertiserStyle) {
        mTemplateType = templateType;
        mMainBackgroundColor = mainBackgroundColor;
        mHeadlineStyle = headlineStyle;
        mBodyStyle = bodyStyle;
        mAdvertiserStyle = advertiserStyle;
        mCallToActionStyle = callToActionStyle;
    }

    /*
     * 创建对应的视图
     */
    public UnityNativeView asNativeView(final Context context) {
        // 解析视图
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root attaches the view to no parent and ignores the root layout
        // params from the XML; the cast needs the layout's root to be a UnityNativeView, or a
        // ClassCastException is thrown.
        UnityNativeView template = (UnityNativeView) layoutInflater.inflate(mTemplateType.getLayoutResId(), null);

        // This is the only path that returns null, so callers must check for it.
        if (template == null) {
            return null;
        }

        // A new builder per call gives each view its own style object.
        UnityNativeStyle.Builder builder = new UnityNativeStyle.Builder();
        // 设置主背景色
        if (mMainBackgroundColor != null) {
            builder.withMainBackgroundColor(mMainBackgroundColor);
        }

        // 设置CTA样式
        if (mCallToActionStyle != null) {
            // Each attribute is copied only when set, so an unset one keeps the builder default
            // rather than being overwritten with null; the text color drawable is reduced to its
            // int color.
            if (mCallToActionStyle.getBackgroundColor() != null) {
                builder.withCallToActionBackgroundColor(mCallToActionStyle.getBackgroundColor());
            }
            if (mCallToActionStyle.getTextColor() != null) {
                builder.withCallToActionTextColor(mCallToActionStyle.getTextColor().getColor());
            }
            if (mCallToActionStyle.getFontStyle() != null) {
                builder.withCallToActionTextTypeface(mCallToActionStyle.getFontStyle().getTypeface());
            }
            if (mCallToActionStyle.getSize() != null) {
                // getSize has already narrowed the Double to Float, and passing it to the float
                // parameter unboxes it, so 14.0 becomes 14.0f.
                builder.withCallToActionTextSize(mCallToActionStyle.getSize());
            }
        }

        // 设置标题样式
        if (mHeadlineStyle != null) {
            if (mHeadlineStyle.getBackgroundColor() != null) {
                builder.withHeadlineBackgroundColor(mHeadlineStyle.getBackgroundColor());
            }
            if (mHeadlineStyle.getTextColor() != null) {
                builder.withHeadlineTextColor(mHeadlineStyle.getTextColor().getColor());
            }
            if (mHeadlineStyle.getFontStyle() != null) {
                builder.withHeadlineTextTypeface(mHeadlineStyle.getFontStyle().getTypeface());
            }
            if (mHeadlineStyle.getSize() != null) {
                builder.withHeadlineTextSize(mHeadlineStyle.getSize());
            }
        }

        // 设置内容样式
        if (mBodyStyle != null) {
            if (mBodyStyle.getBackgroundColor() != null) {
                builder.withBodyBackgroundColor(mBodyStyle.getBackgroundColor());
            }
            if (mBodyStyle.getTextColor() != null) {
                builder.withBodyTextColor(mBodyStyle.getTextColor().getColor());
            }
            if (mBodyStyle.getFontStyle() != null) {
                builder.withBodyTextTypeface(mBodyStyle.getFontStyle().getTypeface());
            }
            if (mBodyStyle.getSize() != null) {
                builder.withBodyTextSize(mBodyStyle.getSize());
            }
        }

        // 设置广告商样式
        if (mAdvertiserStyle != null) {
            // The advertiser settings feed the other* builder methods, because UnityNativeStyle
            // has no advertiser-specific fields.
            if (mAdvertiserStyle.getBackgroundColor() != null) {
                builder.withOtherBackgroundColor(mAdvertiserStyle.getBackgroundColor());
            }
            if (mAdvertiserStyle.getTextColor() != null) {
                builder.withOtherTextColor(mAdvertiserStyle.getTextColor().getColor());
            }
            if (mAdvertiserStyle.getFontStyle() != null) {
                builder.withOtherTextTypeface(mAdvertiserStyle.getFontStyle().getTypeface());
            }
            if (mAdvertiserStyle.getSize() != null) {
                builder.withOtherTextSize(mAdvertiserStyle.getSize());
            }
        }
        // 设置样式
        template.setStyle(builder.build());
        // The style is applied before returning, so the caller receives a view that already
        // carries it; build also passes the style's toString to AdsLog.vTag.
        return template;
    }

    public UnityNativeTemplateTextStyle getAdvertiserStyle() {
        return mAdvertiserStyle;
    }

    public UnityNativeTemplateTextStyle getBodyStyle() {
        return mBodyStyle;
    }

    public UnityNativeTemplateTextStyle getCallToActionStyle() {
        return mCallToActionStyle;
    }

    public UnityNativeTemplateTextStyle getHeadlineStyle() {
        return mHeadlineStyle;
    }

    public ColorDrawable getMainBackgroundColor() {
        return mMainBackgroundColor;
    }

    public UnityNativeTemplateType getTemplateType() {
        return mTemplateType;
    }
}
