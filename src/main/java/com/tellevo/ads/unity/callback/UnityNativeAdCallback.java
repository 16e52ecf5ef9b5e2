package com.tellevo.ads.unity.callback;

/**
 * Adds the same opened and closed events as the banner callback.
 */
public interface UnityNativeAdCallback extends UnityAdCallback {
    /**
     * This method will be invoked when an ad is considered 'opened'
     */
    void onAdOpened();

    /**
     * This method will be invoked when the ad is considered 'closed'
     */
    void onAdClosed();
}
