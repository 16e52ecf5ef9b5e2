package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IPrebidService;

/**
 * Static entry point for requesting header bids before an Ad Manager load.
 */
public abstract class PrebidRequestHelper {

    /**
     * 竞价请求
     *
     * @param adUnitId      ad unit id
     * @param adFormat      ad type
     * @param width         ad width
     * @param height        ad height
     * @param adRequest     ad request
     * @param prebidListener prebid listener
     */
    public static void requestBids(String adUnitId, int adFormat,
                                   int width, int height, AdManagerAdRequest adRequest,
                                   IPrebidService.PrebidListener prebidListener) {
        final IPrebidService prebidService = ModuleManager.getInstance().getService(IPrebidService.class);
        // Without a prebid module, the listener completes with null at once, on the calling
        // thread.
        if (prebidService == null) {
            prebidListener.onComplete(null);
            return;
        }
        int bidFormat = PrebidFormatMapper.map(adFormat);
        // adRequest may be null. Then no targeting is applied and only the bid content reaches the
        // listener.
        prebidService.prebid(adUnitId, bidFormat, width, height, null, new AdServerPrebidListener(prebidListener, adRequest));
    }

}
