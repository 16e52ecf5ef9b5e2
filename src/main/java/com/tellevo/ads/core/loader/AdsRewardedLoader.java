/*
 * Loads a rewarded ad after a bid request. loadAd builds an empty request, reads the screen size
 * in dp, and asks PrebidRequestHelper for bids with the constant 4. The helper's callback runs
 * loadRewarded, which hands the same request and callback to RewardedAd.load. The listener
 * overload wraps OnRewardedAdLoadListener in RewardedLoadCallback, passing it this loader, and
 * reuses the callback path.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnRewardedAdLoadListener;
import com.tellevo.ads.core.internal.PrebidRequestHelper;
import com.tellevo.ads.core.internal.RewardedLoadCallback;

import org.json.JSONObject;

public class AdsRewardedLoader {

    public void loadAd(Context context, String adUnitId, RewardedAdLoadCallback callback) {
        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        final int width = context.getResources().getConfiguration().screenWidthDp;
        final int height = context.getResources().getConfiguration().screenHeightDp;

        AdsLog.dTag("Rewarded", "Ad (%s) request width: %s height: %s", adUnitId, width, height);
        // The request and callback are captured by the lambda, so no loader state is needed
        // between the bid step and the load.
        PrebidRequestHelper.requestBids(
                adUnitId,
                4,
                width,
                height,
                request,
                bid -> loadRewarded(context, adUnitId, request, callback, bid));
    }

    public final void loadRewarded(Context context,
                              String adUnitId,
                              AdManagerAdRequest request,
                              RewardedAdLoadCallback callback,
                              JSONObject bid) {
        // Reached only through the helper's callback, so this line marks when the SDK load starts.
        AdsLog.dTag("Rewarded", "Ad (%s) Loading...", adUnitId);
        RewardedAd.load(context, adUnitId, request, callback);
    }

    public void loadAd(Context context, String adUnitId, OnRewardedAdLoadListener listener) {
        // The wrapper receives this loader as well as the unit id.
        loadAd(context, adUnitId, new RewardedLoadCallback(this, adUnitId, listener));
    }

}
