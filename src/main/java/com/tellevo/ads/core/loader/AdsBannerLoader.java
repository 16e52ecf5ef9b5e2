/*
 * Wraps one AdManagerAdView that is created with the loader and reused for every load. loadAd sets
 * the size, unit id and listener on that view, builds an empty Ad Manager request, and passes it
 * with the AdSize dimensions to PrebidRequestHelper.requestBids. The view loads only when the
 * helper calls back and loadWithRequest runs. The listener overload adapts OnBannerAdListener
 * through BannerAdListenerAdapter, which also receives this loader. getView returns the same view
 * for placement, and destroy releases it.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.ad.listener.OnBannerAdListener;
import com.tellevo.ads.core.internal.BannerAdListenerAdapter;
import com.tellevo.ads.core.internal.PrebidRequestHelper;

import org.json.JSONObject;

public class AdsBannerLoader {

    /**
     * Created once in the constructor, so a second loadAd overwrites the size, unit id and
     * listener set by the first on this same view.
     */
    public final AdManagerAdView adView;

    public AdsBannerLoader(Context context) {
        adView = new AdManagerAdView(context);
    }

    public static void postToMainThread(AdsBannerLoader loader, Runnable runnable) {
        TaskManager.getInstance().runMainThread(runnable);
    }

    public void destroy() {
        adView.destroy();
    }

    public View getView() {
        AdsLog.dTag("Banner", "Get Banner View");
        return adView;
    }

    public void loadAd(String adUnitId, AdSize size, AdListener listener) {
        adView.setAdSize(size);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);

        // Width and height come from the AdSize itself, unlike the full-screen loaders, which read
        // the screen size.
        final int width = size.getWidth();
        final int height = size.getHeight();

        AdsLog.dTag("Banner", "Ad (%s) request width: %s height: %s", adUnitId, width, height);
        AdsLog.dTag("Banner", "Ad (%s) Loading...", adUnitId);

        final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();

        // adView.loadAd runs only inside this lambda, with the same request object the helper
        // received, so anything the helper puts on it is sent with the load.
        PrebidRequestHelper.requestBids(
                adUnitId,
                1,
                width,
                height,
                request,
                bid -> loadWithRequest(request, bid)
        );
    }

    public final void loadWithRequest(AdManagerAdRequest request, JSONObject bid) {
        adView.loadAd(request);
    }

    /**
     * The adapter is built per call, so each load gets its own adapter bound to this adUnitId; it
     * then follows the AdListener path above.
     */
    public void loadAd(String adUnitId, AdSize size, OnBannerAdListener listener) {
        loadAd(adUnitId, size, new BannerAdListenerAdapter(this, adUnitId, listener));
    }

}
