package com.tellevo.ads.unity.ad.nativead;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tellevo.ads.core.ad.nativead.CustomNativeAd;
import com.tellevo.ads.unity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生模板视图. It is the root of the layout_native_template_* layouts and inflates the
 * template children that its wgt_native_template_type attribute names into itself; the medium
 * template adds a block with the media view and the main image.
 * The headline goes to "primary", the advertiser (or the store) to "secondary" with the "other"
 * style, the body to "body" and the call to action to "cta".
 */
public class UnityNativeView extends FrameLayout {

    /**
     * Values of the wgt_native_template_type enum in res/values/attrs.xml.
     */
    private static final int TEMPLATE_SMALL = 0;
    private static final int TEMPLATE_MEDIUM = 1;

    private final NativeAdView nativeAdView;
    private final LinearLayout background;
    private final TextView primaryView;
    private final TextView secondaryView;
    private final RatingBar ratingBar;
    private final ImageView iconView;
    private final TextView bodyView;
    private final Button callToActionView;
    /**
     * Only the medium template has these two; they are null in the small one.
     */
    private final MediaView mediaView;
    private final ImageView mainImageView;

    private NativeAd nativeAd;

    public UnityNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WgtUnityNativeView, 0, 0);
        int templateType;
        try {
            templateType = attributes.getInt(R.styleable.WgtUnityNativeView_wgt_native_template_type, TEMPLATE_SMALL);
        } finally {
            attributes.recycle();
        }
        int layoutResId = templateType == TEMPLATE_MEDIUM
                ? R.layout.gnt_medium_template_view : R.layout.gnt_small_template_view;
        LayoutInflater.from(context).inflate(layoutResId, this, true);

        nativeAdView = findViewById(R.id.native_ad_view);
        background = findViewById(R.id.background);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        ratingBar = findViewById(R.id.rating_bar);
        iconView = findViewById(R.id.icon);
        bodyView = findViewById(R.id.body);
        callToActionView = findViewById(R.id.cta);
        mediaView = findViewById(R.id.media_view);
        mainImageView = findViewById(R.id.iv_main);
    }

    /**
     * Applies the style to the template views. Null colors, typefaces and backgrounds and sizes of
     * 0f are "unset" and leave the layout's own values in place.
     */
    public void setStyle(UnityNativeStyle style) {
        if (style.getMainBackgroundColor() != null) {
            background.setBackground(style.getMainBackgroundColor());
        }
        applyTextStyle(primaryView, style.getHeadlineTypeface(), style.getHeadlineTextSize(),
                style.getHeadlineTextColor(), style.getHeadlineBackgroundColor());
        applyTextStyle(callToActionView, style.getCallToActionTypeface(), style.getCallToActionTextSize(),
                style.getCallToActionTextColor(), style.getCallToActionBackgroundColor());
        applyTextStyle(bodyView, style.getBodyTypeface(), style.getBodyTextSize(),
                style.getBodyTextColor(), style.getBodyBackgroundColor());
        applyTextStyle(secondaryView, style.getOtherTypeface(), style.getOtherTextSize(),
                style.getOtherTextColor(), style.getOtherBackgroundColor());
    }

    private static void applyTextStyle(TextView view, Typeface typeface, float textSize, Integer textColor,
                                       ColorDrawable backgroundColor) {
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        if (textSize > 0f) {
            view.setTextSize(textSize);
        }
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        if (backgroundColor != null) {
            view.setBackground(backgroundColor);
        }
    }

    /**
     * Shows a Google native ad and registers its asset views and the ad with the NativeAdView,
     * which shows the main media in the MediaView.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        String secondary = !TextUtils.isEmpty(nativeAd.getAdvertiser()) ? nativeAd.getAdvertiser() : nativeAd.getStore();
        bindTexts(nativeAd.getHeadline(), secondary, nativeAd.getBody(), nativeAd.getCallToAction(),
                nativeAd.getStarRating());

        NativeAd.Image icon = nativeAd.getIcon();
        bindImage(iconView, icon != null ? icon.getDrawable() : null);
        if (mainImageView != null) {
            mainImageView.setVisibility(View.GONE);
        }
        if (mediaView != null) {
            mediaView.setVisibility(View.VISIBLE);
            nativeAdView.setMediaView(mediaView);
        }

        nativeAdView.setHeadlineView(primaryView);
        nativeAdView.setAdvertiserView(secondaryView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setIconView(iconView);
        nativeAdView.setStarRatingView(ratingBar);
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Shows a native ad of this SDK: the main image goes to iv_main in place of the media view, and
     * the ad tracks this view and makes its asset views clickable.
     */
    public void setNativeAd(CustomNativeAd customNativeAd) {
        bindTexts(customNativeAd.getHeadline(), customNativeAd.getAdvertiser(), customNativeAd.getBody(),
                customNativeAd.getCallToAction(), customNativeAd.getStarRating());

        CustomNativeAd.Image icon = customNativeAd.getIcon();
        bindImage(iconView, icon != null ? icon.getDrawable() : null);
        List<View> clickableAssetViews = new ArrayList<>();
        clickableAssetViews.add(primaryView);
        clickableAssetViews.add(secondaryView);
        clickableAssetViews.add(bodyView);
        clickableAssetViews.add(callToActionView);
        clickableAssetViews.add(iconView);
        if (mediaView != null) {
            mediaView.setVisibility(View.GONE);
        }
        if (mainImageView != null) {
            CustomNativeAd.Image image = customNativeAd.getImage();
            bindImage(mainImageView, image != null ? image.getDrawable() : null);
            clickableAssetViews.add(mainImageView);
        }
        customNativeAd.registerView(this, clickableAssetViews);
    }

    private void bindTexts(String headline, String secondary, String body, String callToAction, Double starRating) {
        primaryView.setText(headline);
        bindText(secondaryView, secondary);
        bindText(bodyView, body);
        bindText(callToActionView, callToAction);
        if (starRating != null && starRating > 0) {
            ratingBar.setRating(starRating.floatValue());
            ratingBar.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    private static void bindText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void bindImage(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
        view.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Releases the Google ad shown; the view itself stays where it is, callers detach it.
     */
    public void destroy() {
        nativeAdView.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
