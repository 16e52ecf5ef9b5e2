package com.tellevo.ads.core.ad.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.util.List;

/**
 * A native ad built by this SDK from a bid, independent of the ad SDK's own NativeAd type.
 */
public abstract class CustomNativeAd {

    public CustomNativeAd() {
    }

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract Image getIcon();

    public abstract Image getImage();

    public abstract String getPrice();

    public abstract Double getStarRating();

    /**
     * Tracks the impression of the given view and makes it and the asset views open the ad.
     */
    public abstract void registerView(View view, List<View> clickableAssetViews);

    /**
     * An image asset of a native ad.
     */
    public abstract static class Image {

        public Image() {
        }

        public abstract Drawable getDrawable();

        public abstract double getScale();

        public abstract Uri getUri();
    }
}
