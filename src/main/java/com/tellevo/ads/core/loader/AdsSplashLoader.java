/*
 * Loads an AppOpenAd after a bid request. loadAd builds an empty request, reads the screen size in
 * dp, and asks PrebidRequestHelper for bids with the constant 2. The helper's callback runs
 * loadSplash, which passes the same request and callback to AppOpenAd.load. The listener overload
 * wraps OnSplashAdLoadListener in SplashLoadCallback, giving it this loader.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnSplashAdLoadListener;
import com.tellevo.ads.core.internal.PrebidRequestHelper;
import com.tellevo.ads.core.internal.SplashLoadCallback;

import org.json.JSONObject;

public class AdsSplashLoader {

    public void loadAd(Context context, String adUnitId, AppOpenAd.AppOpenAdLoadCallback callback) {
        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        // Both values come from the current configuration in dp, so the size sent with the bid
        // reflects the orientation at the time of the call.
        final int width = context.getResources().getConfiguration().screenWidthDp;
        final int height = context.getResources().getConfiguration().screenHeightDp;

        AdsLog.dTag("Splash", "Ad (%s) request width: %s height: %s", adUnitId, width, height);
        PrebidRequestHelper.requestBids(
                adUnitId,
                2,
                width,
                height,
                request,
                bid -> loadSplash(context, adUnitId, request, callback, bid)
        );
    }

    public final void loadSplash(Context context,
                            String adUnitId,
                            AdManagerAdRequest request,
                            AppOpenAd.AppOpenAdLoadCallback callback,
                            JSONObject bid) {
        AdsLog.dTag("Splash", "Ad (%s) Loading...", adUnitId);
        // The callback given here receives the SDK's load result directly; no result passes
        // through this class.
        AppOpenAd.load(context, adUnitId, request, callback);
    }

    public void loadAd(Context context, String adUnitId, OnSplashAdLoadListener listener) {
        // The wrapper receives this loader and the unit id, then follows the AppOpenAdLoadCallback
        // path above.
        loadAd(context, adUnitId, new SplashLoadCallback(this, adUnitId, listener));
    }

}
