/*
 * Loads an Ad Manager interstitial in two steps. loadAd builds an empty request, sizes the bid
 * query from the screen's current dp width and height, and asks PrebidRequestHelper for bids with
 * the constant 3. The helper's callback runs loadInterstitial, which calls
 * AdManagerInterstitialAd.load with that same request and the caller's callback. The listener
 * overload wraps OnInterstitialAdLoadListener in InterstitialLoadCallback and reuses this path.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnInterstitialAdLoadListener;
import com.tellevo.ads.core.internal.InterstitialLoadCallback;
import com.tellevo.ads.core.internal.PrebidRequestHelper;

import org.json.JSONObject;

public class AdsInterstitialLoader {

    public void loadAd(Context context, String adUnitId, AdManagerInterstitialAdLoadCallback callback) {
        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        // Values are density-independent pixels read from the configuration at call time, so they
        // follow the current orientation.
        final int width = context.getResources().getConfiguration().screenWidthDp;
        final int height = context.getResources().getConfiguration().screenHeightDp;

        AdsLog.dTag("Interstitial", "Ad (%s) request width: %s height: %s", adUnitId, width, height);
        // The request is captured by reference, so the load inside the lambda uses whatever state
        // the helper has left on it.
        PrebidRequestHelper.requestBids(
                adUnitId,
                3,
                width,
                height,
                request,
                bid -> loadInterstitial(context, adUnitId, request, callback, bid)
        );
    }

    public final void loadInterstitial(Context context,
                                  String adUnitId,
                                  AdManagerAdRequest request,
                                  AdManagerInterstitialAdLoadCallback callback,
                                  JSONObject bid) {
        // The Loading line is logged only once the bid step has called back, marking when the SDK
        // load actually starts.
        AdsLog.dTag("Interstitial", "Ad (%s) Loading...", adUnitId);
        AdManagerInterstitialAd.load(context, adUnitId, request, callback);
    }

    public void loadAd(Context context, String adUnitId, OnInterstitialAdLoadListener listener) {
        loadAd(context, adUnitId, new InterstitialLoadCallback(adUnitId, listener));
    }

}
