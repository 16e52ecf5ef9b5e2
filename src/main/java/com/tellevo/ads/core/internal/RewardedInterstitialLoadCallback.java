/*
 * Relays the outcome of one rewarded interstitial load to its listener. Each result is logged with
 * the ad unit id and then passed on through TaskManager.runMainThread. A success hands over the
 * loaded RewardedInterstitialAd itself, while a failure passes only the error message.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.ad.listener.OnRewardedInterstitialAdLoadListener;

public final class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback{
    public final String adUnitId;
    public final OnRewardedInterstitialAdLoadListener listener;

    public RewardedInterstitialLoadCallback(String adUnitId, final OnRewardedInterstitialAdLoadListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdsLog.dTag("RewardedInterstitial", "Ad (%s) onAdFailedToLoad: %s", adUnitId, loadAdError.getMessage());
        // The LoadAdError object itself is not passed on, so listeners see only its message.
        TaskManager.getInstance().runMainThread(() -> listener.onAdLoadFailure(loadAdError.getMessage()));
    }

    @Override
    public void onAdLoaded(final RewardedInterstitialAd ad) {
        AdsLog.dTag("RewardedInterstitial", "Ad (%s) onAdLoaded.", adUnitId);
        // The loaded ad goes to the listener unchanged, with no caching in this class.
        TaskManager.getInstance().runMainThread(() -> listener.onAdLoadSuccess(ad));
    }
}
