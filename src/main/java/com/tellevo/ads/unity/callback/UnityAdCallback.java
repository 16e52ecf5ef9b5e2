package com.tellevo.ads.unity.callback;

/**
 *
 * Callback interface for Unity Ads.
 *
 */
public interface UnityAdCallback {
    /**
     * Invoked when the ad is counted as seen. A successful show is reported separately through
     * onAdShowed.
     */
    void onAdImpression();

    void onAdClicked();

    void onAdDismissed();

    void onAdLoadSuccess();

    /**
     * @param reason the reason the ad failed to load
     */
    void onAdLoadFailed(String reason);

    /**
     * This method will be invoked when show ad success
     */
    void onAdShowed();

    /**
     * This method will be invoked when show ad fails
     *
     * @param reason the reason the ad failed to show
     */
    void onAdShowFailed(String reason);
}
