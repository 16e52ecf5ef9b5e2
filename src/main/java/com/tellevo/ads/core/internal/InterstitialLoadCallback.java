/*
 * Receives Ad Manager's interstitial load result for one ad unit and logs it with the unit id. It
 * then hands the result to the caller's listener on the main thread through TaskManager, whatever
 * thread the callback arrived on.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.ad.listener.OnInterstitialAdLoadListener;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {

    public final String adUnitId;
    public final OnInterstitialAdLoadListener loadListener;

    public InterstitialLoadCallback(String adUnitId, OnInterstitialAdLoadListener loadListener) {
        this.adUnitId = adUnitId;
        this.loadListener = loadListener;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AdsLog.dTag("Interstitial", "Ad (%s) onAdFailedToLoad: %s", adUnitId, loadAdError.getMessage());
        // Only the error's message text reaches the listener, not the LoadAdError object itself.
        TaskManager.getInstance().runMainThread(() -> loadListener.onAdLoadFailure(loadAdError.getMessage()));
    }

    @Override
    public final void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
        AdsLog.dTag("Interstitial", "Ad (%s) onAdLoaded.", adUnitId);
        // The loaded ad object is passed straight to the listener, which must show or keep it.
        TaskManager.getInstance().runMainThread(() -> loadListener.onAdLoadSuccess(interstitialAd));
    }
}
