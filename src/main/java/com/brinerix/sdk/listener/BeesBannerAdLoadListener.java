package com.brinerix.sdk.listener;

import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * 横幅广告加载回调
 */
public interface BeesBannerAdLoadListener {

    /**
     * Called when the ad is clicked.
     */
    void onAdClicked();

    /**
     * Called when the user is about to return to the application after clicking on the ad.
     */
    void onAdClosed();

    /**
     * Called when an impression occurs on the ad.
     */
    void onAdImpression();

    /**
     * Called when an ad request failed.
     * @param message The error message.
     */
    void onAdLoadFailed(final String message);

    /**
     * Called when an ad request loaded an ad.
     * @param adView The {@link AdManagerAdView}.
     */
    void onAdLoadSuccess(final AdManagerAdView adView);

    /**
     * Called when an ad opens an overlay that covers the screen.
     */
    void onAdOpened();

    /**
     * Called when an ad receives an user gesture.
     */
    @Deprecated
    void onAdSwipeGestureClicked();
}
