// Stand-in for the Google Mobile Ads SDK: a native ad and its assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

/**
 * Asset getters answer null when the ad has no such asset; getImages() answers an empty list.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getAdvertiser();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getPrice();

    public abstract String getCallToAction();

    public abstract AdChoicesInfo getAdChoicesInfo();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    /**
     * Releases the ad's assets; the ad is not used afterwards.
     */
    public abstract void destroy();

    public abstract static class Image {
        /**
         * The loaded image, or null when the request asked for image URLs only.
         */
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    public abstract static class AdChoicesInfo {
        public abstract CharSequence getText();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
