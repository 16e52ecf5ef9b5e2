package com.brinerix.sdk.listener;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * 激励广告加载回调
 */
public interface BeesRewardedAdLoadListener {

    /**
     * Called when an ad request failed.
     * @param message The error message.
     */
    void onAdLoadFailed(final String message);

    /**
     * Called when an ad request loaded an ad.
     * @param rewardedAd The {@link RewardedAd}.
     */
    void onAdLoadSuccess(final RewardedAd rewardedAd);
}
