/*
 * Loads a rewarded interstitial. loadAd wraps the listener in RewardedInterstitialLoadCallback and
 * passes it to requestRewardedInterstitial. That method builds an empty request, reads the screen
 * width and height in dp, and asks PrebidRequestHelper for bids with the constant 6. When the
 * helper calls back, loadRewardedInterstitial runs RewardedInterstitialAd.load with that same
 * request and callback. The bid-requesting method accepts only the wrapper type, while
 * loadRewardedInterstitial accepts any SDK load callback.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnRewardedInterstitialAdLoadListener;
import com.tellevo.ads.core.internal.PrebidRequestHelper;
import com.tellevo.ads.core.internal.RewardedInterstitialLoadCallback;

import org.json.JSONObject;

public class AdsRewardedInterstitialLoader {

    public void loadAd(Context context, String adUnitId, OnRewardedInterstitialAdLoadListener listener) {
        requestRewardedInterstitial(context, adUnitId, new RewardedInterstitialLoadCallback(adUnitId, listener));
    }

    /**
     * The wrapper is later passed where a RewardedInterstitialAdLoadCallback is expected, so it
     * must extend that SDK type for this to compile.
     */
    public final void requestRewardedInterstitial(Context context, String adUnitId, RewardedInterstitialLoadCallback loadCallback) {
        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        final int width = context.getResources().getConfiguration().screenWidthDp;
        final int height = context.getResources().getConfiguration().screenHeightDp;

        AdsLog.dTag("RewardedInterstitial", "Ad (%s) request width: %s height: %s", adUnitId, width, height);
        // The SDK load waits until the helper invokes this lambda, and the request it captures is
        // the very object the helper received.
        PrebidRequestHelper.requestBids(
                adUnitId,
                6,
                width,
                height,
                request,
                bid -> loadRewardedInterstitial(context, adUnitId, request, loadCallback, bid)
        );
    }

    public final void loadRewardedInterstitial(Context context,
                                          String adUnitId,
                                          AdManagerAdRequest request,
                                          RewardedInterstitialAdLoadCallback callback,
                                          JSONObject bid) {
        // Logged only after the bid step returns, so a missing Loading line points at the helper
        // never calling back.
        AdsLog.dTag("RewardedInterstitial", "Ad (%s) Loading...", adUnitId);
        RewardedInterstitialAd.load(context, adUnitId, request, callback);
    }

}
