/*
 * Bridges a prebid request's result back to its caller: the request layer calls onFailed or
 * onSuccess, and each path through the code ends in one prebidListener.onComplete call, with null
 * unless a best bid exists. On success, the best bid's targeting pairs are also written into the
 * supplied Ad Manager request. That request should therefore be sent only after onComplete fires.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.service.IPrebidService;
import com.tellevo.ads.common.service.IRequestService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdServerPrebidListener implements IRequestService.RequestListener {

    public final IPrebidService.PrebidListener prebidListener;
    public final AdManagerAdRequest adRequest;

    public AdServerPrebidListener(IPrebidService.PrebidListener prebidListener, AdManagerAdRequest adRequest) {
        this.prebidListener = prebidListener;
        this.adRequest = adRequest;
    }

    @Override
    public final void onFailed(String errorMessage) {
        AdsLog.iTag("AdServer", "onFailed: " + errorMessage);
        prebidListener.onComplete(null);
    }

    @Override
    public final void onSuccess(Object response) {
        // The response must be a JSONObject; it is turned back into text so AdResponse can parse
        // it itself.
        JSONObject json = (JSONObject) response;
        AdsLog.iTag("AdServer", "onSuccess: " + json);
        AdResponse adResponse = new AdResponse(json.toString());
        if (adResponse.hasError) {
            prebidListener.onComplete(null);
        } else {
            AdResponseData data = adResponse.getBestBid();
            if (data != null) {
                HashMap<String, String> targetingMap = data.targeting;
                // With no request or no targeting map, the bid content is still delivered, just
                // without added targeting.
                if (adRequest != null && targetingMap != null) {
                    // Pass the bid's key-values on to Ad Manager as custom targeting
                    for (Map.Entry<String, String> entry : targetingMap.entrySet()) {
                        adRequest.getCustomTargeting().putString(entry.getKey(), entry.getValue());
                    }
                    AdsLog.i("AdManager CustomTargeting(): %s", adRequest.getCustomTargeting());
                }
                prebidListener.onComplete(data.content);
            } else {
                prebidListener.onComplete(null);
            }
        }
    }

}
