/*
 * Relays the outcome of one rewarded ad load to its listener. Each result is logged with the ad
 * unit id and then passed on through TaskManager.runMainThread. A success hands over the
 * RewardedAd itself, and a failure passes only the error message. The loader given at construction
 * is stored with the callback.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.ad.listener.OnRewardedAdLoadListener;
import com.tellevo.ads.core.loader.AdsRewardedLoader;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdsRewardedLoader loader;
    public final String adUnitId;
    public final OnRewardedAdLoadListener listener;

    public RewardedLoadCallback(AdsRewardedLoader loader, String adUnitId, final OnRewardedAdLoadListener listener) {
        this.loader = loader;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdsLog.dTag("Rewarded", "Ad (%s) onAdFailedToLoad: %s", adUnitId, loadAdError.getMessage());
        // Listeners receive the message text, not the LoadAdError object.
        TaskManager.getInstance().runMainThread(() -> listener.onAdLoadFailure(loadAdError.getMessage()));
    }

    @Override
    public void onAdLoaded(final RewardedAd ad) {
        // The base class handling runs first, before the listener hand-off is queued.
        super.onAdLoaded(ad);
        AdsLog.dTag("Rewarded", "Ad (%s) onAdLoaded.", adUnitId);
        TaskManager.getInstance().runMainThread(() -> listener.onAdLoadSuccess(ad));
    }
}
