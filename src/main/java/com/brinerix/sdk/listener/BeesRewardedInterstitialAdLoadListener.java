package com.brinerix.sdk.listener;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

/**
 * 激励插页回调
 */
public interface BeesRewardedInterstitialAdLoadListener {

    /**
     * Called when an ad request failed.
     * @param message The error message.
     */
    void onAdLoadFailed(final String message);

    /**
     * Called when an ad request loaded an ad.
     * @param rewardedInterstitialAd The {@link RewardedInterstitialAd}.
     */
    void onAdLoadSuccess(final RewardedInterstitialAd rewardedInterstitialAd);
}
