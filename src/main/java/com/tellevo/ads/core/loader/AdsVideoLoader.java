/*
 * Fetches bid data for a video ad tag without loading any ad itself. loadAd resolves a context,
 * falling back to AppContextHolder, parses the tag URL's query, and removes iu as the ad unit id.
 * It then sends the remaining parameters and the screen size in dp to the IPrebidService looked up
 * through ModuleManager. The bid JSON is converted to a map by ConvertUtils and passed to
 * LoadCallback. Each early exit and a missing service report null through that same callback.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IPrebidService;
import com.tellevo.ads.common.utils.ConvertUtils;
import com.tellevo.ads.common.utils.StringUtils;
import com.tellevo.ads.core.internal.AppContextHolder;
import com.tellevo.ads.core.internal.PrebidResponseListener;

import java.util.Map;

public class AdsVideoLoader {

    public void loadAd(Context context, String adTagUrl, LoadCallback callback) {
        AdsLog.dTag("Video", "Loading...");

        if (context == null) {
            context = AppContextHolder.getContext();
        }
        // The second check is needed because the fallback can also be null, and the configuration
        // read below requires a context.
        if (context == null) {
            callback.onComplete(null);
            return;
        }

        if (StringUtils.isBlank(adTagUrl)) {
            callback.onComplete(null);
            return;
        }

        final int width = context.getResources().getConfiguration().screenWidthDp;
        final int height = context.getResources().getConfiguration().screenHeightDp;

        Map<String, Object> params = StringUtils.loadUriQuery(adTagUrl);
        // With no iu key there is no ad unit to bid on, so the callback completes with null.
        if (!params.containsKey("iu")) {
            callback.onComplete(null);
            return;
        }

        // The removal leaves only the other query keys in params; the cast throws
        // ClassCastException if loadUriQuery stored iu as a non-String.
        String adUnitId = (String) params.remove("iu");
        if (StringUtils.isBlank(adUnitId)) {
            callback.onComplete(null);
            return;
        }

        AdsLog.dTag("Video", "adTagUrl: %s", adTagUrl);
        AdsLog.dTag("Video", "adUnitId: %s", adUnitId);
        AdsLog.dTag("Video", params.toString());

        // A missing service also goes through this listener, so null is handed to jsonObjectToMap
        // before the callback runs.
        IPrebidService.PrebidListener listener = bid -> {
            Map<String, Object> map = ConvertUtils.jsonObjectToMap(bid);
            callback.onComplete(map);
        };

        final IPrebidService prebidService = ModuleManager.getInstance().getService(IPrebidService.class);
        if (prebidService == null) {
            listener.onComplete(null);
        } else {
            // This path calls the service directly rather than going through PrebidRequestHelper,
            // passing the leftover query params along with the size.
            prebidService.prebid(adUnitId, 6, width, height, params, new PrebidResponseListener(listener));
        }
    }

    /**
     * Receives the converted bid map, or null when loading could not start.
     */
    public interface LoadCallback {
        void onComplete(Map<String, Object> map);
    }


}
