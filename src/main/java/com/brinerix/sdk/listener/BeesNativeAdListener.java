package com.brinerix.sdk.listener;

/**
 * 原生广告回调: the load callbacks plus the events of the shown ad.
 */
public interface BeesNativeAdListener extends BeesNativeAdLoadListener {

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
     * Called when an ad opens an overlay that covers the screen.
     */
    void onAdOpened();
}
