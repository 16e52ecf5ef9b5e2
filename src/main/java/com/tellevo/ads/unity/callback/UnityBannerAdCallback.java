package com.tellevo.ads.unity.callback;

/**
 * Callback interface for Unity Banner Ads.
 *
 */
public interface UnityBannerAdCallback extends UnityAdCallback {
    /**
     * This method will be invoked when an ad is considered 'opened'
     */
    void onAdOpened();

    /**
     * This method will be invoked when the ad is considered 'closed'
     */
    void onAdClosed();
}
