/*
 * Bridges Google Mobile Ads banner callbacks to the SDK's own banner listener. Each callback logs
 * with the ad unit id and then, apart from the swipe-gesture click, re-posts the matching listener
 * call through AdsBannerLoader.postToMainThread with the owning loader. On a successful load the
 * listener receives the loader's adView, read when the posted task runs rather than when Google's
 * callback fires.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnBannerAdListener;
import com.tellevo.ads.core.loader.AdsBannerLoader;

/**
 * An adapter of {@link OnBannerAdListener} for {@link AdListener}.
 */
public final class BannerAdListenerAdapter extends AdListener {

    /**
     * Used both as the argument to postToMainThread and as the source of the view handed to the
     * listener on success.
     */
    public final AdsBannerLoader loader;

    public final String adUnitId;

    public final OnBannerAdListener listener;

    public BannerAdListenerAdapter(AdsBannerLoader loader, String adUnitId, OnBannerAdListener listener) {
        this.loader = loader;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        AdsLog.dTag("Banner", "Ad (%s) onAdLoaded.", adUnitId);
        AdsBannerLoader.postToMainThread(loader, () -> {
            listener.onAdLoadSuccess(loader.adView);
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Only the error message reaches the listener; the code and domain carried by LoadAdError
        // are dropped.
        AdsLog.dTag("Banner", "Ad (%s) onAdFailedToLoad: %s", adUnitId, error.getMessage());
        AdsBannerLoader.postToMainThread(loader, () -> {
            listener.onAdLoadFailure(error.getMessage());
        });
    }

    @Override
    public void onAdOpened() {
        AdsLog.dTag("Banner", "Ad (%s) onAdOpened.", adUnitId);
        AdsBannerLoader.postToMainThread(loader, listener::onAdOpened);
    }

    @Override
    public void onAdClicked() {
        AdsLog.dTag("Banner", "Ad (%s) onAdClicked.", adUnitId);
        AdsBannerLoader.postToMainThread(loader, listener::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        AdsLog.dTag("Banner", "Ad (%s) onAdClosed.", adUnitId);
        AdsBannerLoader.postToMainThread(loader, listener::onAdClosed);
    }

    @Override
    public void onAdSwipeGestureClicked() {
        // Swipe-gesture clicks are only logged; the listener is not notified.
        AdsLog.dTag("Banner", "Ad (%s) onAdSwipeGestureClicked.", adUnitId);
    }

    @Override
    public void onAdImpression() {
        AdsLog.dTag("Banner", "Ad (%s) onAdImpression.", adUnitId);
        AdsBannerLoader.postToMainThread(loader, listener::onAdImpression);
    }
}
