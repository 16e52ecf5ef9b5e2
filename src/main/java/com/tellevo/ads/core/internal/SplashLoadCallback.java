/*
 * Relays the outcome of one app-open (splash) ad load to its listener. Each result is logged with
 * the ad unit id and then passed on through TaskManager.runMainThread. A success hands over the
 * AppOpenAd itself, and a failure passes only the error message. The loader given at construction
 * is stored with the callback.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.ad.listener.OnSplashAdLoadListener;
import com.tellevo.ads.core.loader.AdsSplashLoader;

public final class SplashLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdsSplashLoader loader;
    public final String adUnitId;
    public final OnSplashAdLoadListener listener;

    public SplashLoadCallback(AdsSplashLoader loader, String adUnitId, final OnSplashAdLoadListener listener) {
        this.loader = loader;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdsLog.dTag("Splash", "Ad (%s) onAdFailedToLoad: %s", adUnitId, loadAdError.getMessage());
        // Listeners receive the message text, not the LoadAdError object.
        TaskManager.getInstance().runMainThread(() -> listener.onAdLoadFailure(loadAdError.getMessage()));
    }

    @Override
    public void onAdLoaded(final AppOpenAd ad) {
        AdsLog.dTag("Splash", "Ad (%s) onAdLoaded.", adUnitId);
        // The loaded ad goes to the listener unchanged.
        TaskManager.getInstance().runMainThread(() -> listener.onAdLoadSuccess(ad));
    }
}
