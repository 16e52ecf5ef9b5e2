// Stand-in for the Google Mobile Ads SDK (not served by any registry here): the view a native ad is shown in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Holds the views that show each asset of a native ad and the ad they are bound to. Binding an ad
 * fills the media view with the ad's first image; destroy() empties it and drops the ad and the
 * asset views, so the view no longer refers to either.
 */
public final class NativeAdView extends FrameLayout {
    private View headlineView;
    private View advertiserView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View starRatingView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (mediaView != null) {
            mediaView.removeAllViews();
            List<NativeAd.Image> images = ad.getImages();
            if (!images.isEmpty() && images.get(0).getDrawable() != null) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageDrawable(images.get(0).getDrawable());
                mediaView.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void destroy() {
        if (mediaView != null) {
            mediaView.removeAllViews();
        }
        nativeAd = null;
        headlineView = null;
        advertiserView = null;
        bodyView = null;
        callToActionView = null;
        iconView = null;
        starRatingView = null;
        mediaView = null;
    }
}
