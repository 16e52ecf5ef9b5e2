package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.tellevo.ads.common.listener.OnAdLoadedListener;

/**
 * OnRewardedInterstitialAdLoadListener - Chứa các phương thức callback được gọi cho các loại Rewarded Interstitial
 */
public interface OnRewardedInterstitialAdLoadListener extends OnAdLoadedListener<RewardedInterstitialAd> {

}
