// Stand-in for the Google Mobile Ads SDK: loads native and custom-format ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves one ad per loadAd, on the main thread. The stand-in's custom-format line item targets the
 * key "ba_app_cache_id": when a custom format is registered and the request's custom targeting
 * holds that key, the first registered format is served, and its text assets echo the request's
 * targeting values. Otherwise a regular native ad made for the unit is served if native ads were
 * asked for, else the load fails with no fill.
 */
public class AdLoader {
    private static final String CUSTOM_FORMAT_TARGETING_KEY = "ba_app_cache_id";

    private final String adUnitId;
    private final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customFormatListeners;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;
    private final NativeAdOptions nativeAdOptions;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        customFormatListeners = new LinkedHashMap<>(builder.customFormatListeners);
        nativeAdLoadedListener = builder.nativeAdLoadedListener;
        adListener = builder.adListener;
        nativeAdOptions = builder.nativeAdOptions;
    }

    public void loadAd(AdRequest adRequest) {
        // The targeting is read when the request is sent, as a server would see it.
        final Bundle targeting = new Bundle(adRequest.getCustomTargeting());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                failed(new LoadAdError("Invalid request: the ad unit id is blank."));
            } else if (!customFormatListeners.isEmpty() && targeting.containsKey(CUSTOM_FORMAT_TARGETING_KEY)) {
                Map.Entry<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> format =
                        customFormatListeners.entrySet().iterator().next();
                format.getValue().onCustomFormatAdLoaded(new TargetingEchoAd(targeting));
            } else if (nativeAdLoadedListener != null) {
                boolean multipleImages = nativeAdOptions != null && nativeAdOptions.shouldRequestMultipleImages();
                boolean urlsOnly = nativeAdOptions != null && nativeAdOptions.shouldReturnUrlsForImageAssets();
                nativeAdLoadedListener.onNativeAdLoaded(new UnitNativeAd(adUnitId, multipleImages ? 2 : 1, urlsOnly));
            } else {
                failed(new LoadAdError("No fill."));
            }
        });
    }

    private void failed(LoadAdError error) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(error);
        }
    }

    public static class Builder {
        private final String adUnitId;
        private final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customFormatListeners =
                new LinkedHashMap<>();
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitID) {
            this.adUnitId = adUnitID;
        }

        /**
         * The stand-in's ads have no custom click handling, so the last argument is not used.
         */
        public Builder forCustomFormatAd(String customFormatId,
                                         NativeCustomFormatAd.OnCustomFormatAdLoadedListener onCustomFormatAdLoadedListener,
                                         Object onCustomClickListener) {
            customFormatListeners.put(customFormatId, onCustomFormatAdLoadedListener);
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.nativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            this.nativeAdOptions = nativeAdOptions;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /**
     * A custom-format ad whose text assets are the request's targeting values.
     */
    private static final class TargetingEchoAd implements NativeCustomFormatAd {
        private final Bundle targeting;

        TargetingEchoAd(Bundle targeting) {
            this.targeting = targeting;
        }

        @Override
        public CharSequence getText(String assetName) {
            return targeting.getString(assetName);
        }
    }

    /**
     * A content ad made for the unit: texts and image addresses carry the unit id. Being no app
     * ad, it has no store, price or star rating. Once destroyed, it has no images left.
     */
    private static final class UnitNativeAd extends NativeAd {
        private final String adUnitId;
        private final List<Image> images = new ArrayList<>();
        private Image icon;

        UnitNativeAd(String adUnitId, int imageCount, boolean urlsOnly) {
            this.adUnitId = adUnitId;
            icon = new UriImage(assetUri("icon.png"), urlsOnly);
            for (int i = 0; i < imageCount; i++) {
                images.add(new UriImage(assetUri("image-" + i + ".png"), urlsOnly));
            }
        }

        private Uri assetUri(String name) {
            return new Uri.Builder().scheme("https").authority("example.com")
                    .appendPath("native").appendPath(adUnitId).appendPath(name).build();
        }

        @Override
        public String getHeadline() {
            return "Ad for " + adUnitId;
        }

        @Override
        public String getBody() {
            return "Served for " + adUnitId;
        }

        @Override
        public String getAdvertiser() {
            return "Advertiser of " + adUnitId;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public String getCallToAction() {
            return "Learn more";
        }

        @Override
        public AdChoicesInfo getAdChoicesInfo() {
            return new AdChoicesInfo() {
                @Override
                public CharSequence getText() {
                    return "Ad options";
                }
            };
        }

        @Override
        public Image getIcon() {
            return icon;
        }

        @Override
        public List<Image> getImages() {
            return Collections.unmodifiableList(images);
        }

        @Override
        public void destroy() {
            icon = null;
            images.clear();
        }
    }

    /**
     * An image asset. Unless only URLs were asked for, it comes "loaded" as a plain colour drawn
     * from its address.
     */
    private static final class UriImage extends NativeAd.Image {
        private final Uri uri;
        private final Drawable drawable;

        UriImage(Uri uri, boolean urlsOnly) {
            this.uri = uri;
            this.drawable = urlsOnly ? null : new ColorDrawable(0xFF000000 | uri.hashCode());
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }
}
