/*
 * Turns a prebid request's result into a single PrebidListener.onComplete call carrying the best
 * bid's extras. It passes null when the request failed, the response reports an error, there is no
 * best bid, or that bid has no extras. Unlike AdServerPrebidListener, it never touches an ad
 * request.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.service.IPrebidService;
import com.tellevo.ads.common.service.IRequestService;

import org.json.JSONObject;

public final class PrebidResponseListener implements IRequestService.RequestListener {

    public final IPrebidService.PrebidListener prebidListener;

    public PrebidResponseListener(IPrebidService.PrebidListener prebidListener) {
        this.prebidListener = prebidListener;
    }

    @Override
    public final void onFailed(String errorMessage) {
        AdsLog.dTag("AdServer", "onFailed: " + errorMessage);
        prebidListener.onComplete(null);
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        AdsLog.iTag("AdServer", "onSuccess: " + json);
        AdResponse adResponse = new AdResponse(json.toString());
        if (adResponse.hasError) {
            prebidListener.onComplete(null);
        } else {
            AdResponseData data = adResponse.getBestBid();
            // Both checks are needed, because a bid can be present while its extras are null.
            if (data != null && data.extras != null) {
                prebidListener.onComplete(data.extras);
            } else {
                prebidListener.onComplete(null);
            }
        }
    }

}
