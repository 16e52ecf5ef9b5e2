// Stand-in for the Google Mobile Ads SDK: the view a native ad is shown in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows a native ad's main media: binding an ad fills the media view with the ad's first image,
 * and destroy() empties it and lets go of it. The stand-in draws no other asset, so the other
 * asset views are not kept.
 */
public final class NativeAdView extends FrameLayout {
    private MediaView mediaView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(NativeAd ad) {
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
        mediaView = null;
    }
}
