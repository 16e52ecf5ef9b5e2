/*
 * Wraps a CustomNativeAd so callers read its text, price, rating and images and register its views
 * through one public type, with each getter delegating straight to the wrapped ad. getIcon and
 * getImage build a fresh Image wrapper on every call and never return null. The wrapper's getters
 * forward to the inner CustomNativeAd.Image, so a null inner image only shows up as a
 * NullPointerException when getDrawable, getScale or getUri is called.
 */
package com.brinerix.sdk.ad;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.tellevo.ads.core.ad.nativead.CustomNativeAd;

import java.util.List;

/**
 * 原生广告展示类
 */
public class BeesNativeAd {

    /**
     * Public, and also returned by getCustomNativeAd, which NativeAd.buildNativeAd uses to hand
     * the core ad to the Unity view.
     */
    public final CustomNativeAd customNativeAd;

    public BeesNativeAd(CustomNativeAd customNativeAd) {
        this.customNativeAd = customNativeAd;
    }

    public String getAdvertiser() {
        return customNativeAd.getAdvertiser();
    }

    public String getBody() {
        return customNativeAd.getBody();
    }

    public String getCallToAction() {
        return customNativeAd.getCallToAction();
    }

    public CustomNativeAd getCustomNativeAd() {
        return customNativeAd;
    }

    public String getHeadline() {
        return customNativeAd.getHeadline();
    }

    public Image getIcon() {
        return new Image(customNativeAd.getIcon());
    }

    public Image getImage() {
        return new Image(customNativeAd.getImage());
    }

    public String getPrice() {
        return customNativeAd.getPrice();
    }

    public Double getStarRating() {
        return customNativeAd.getStarRating();
    }

    /**
     * 注册view
     */
    public void registerView(View customNativeAdView, List<View> clickableAssetViews) {
        customNativeAd.registerView(customNativeAdView, clickableAssetViews);
    }

    public static class Image extends CustomNativeAd.Image {
        public final CustomNativeAd.Image image;
        public Image(CustomNativeAd.Image image) {
            this.image = image;
        }

        @Override
        public Drawable getDrawable() {
            return image.getDrawable();
        }

        @Override
        public double getScale() {
            return image.getScale();
        }

        @Override
        public Uri getUri() {
            return image.getUri();
        }
    }
}
