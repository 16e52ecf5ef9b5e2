package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tellevo.ads.common.listener.OnAdLoadedListener;

/**
 * OnRewardedAdLoadListener - Chứa các phương thức callback được gọi cho các loại Rewarded Ads
 */
public interface OnRewardedAdLoadListener extends OnAdLoadedListener<RewardedAd> {

}
