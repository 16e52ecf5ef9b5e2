/*
 * Declares a prebid service set up with an app id. Each prebid call passes an ad unit, an ad type
 * code, a size and extras, and its JSON result comes back through a request listener.
 */
package com.tellevo.ads.common.service;

import android.content.Context;

import com.tellevo.ads.common.module.spi.IService;

import java.util.Map;

import org.json.JSONObject;

public interface IPrebidService extends IService {
    void init(Context context, String appId);

    void prebid(String adUnitId, int adType, int width, int height, Map<String, Object> extra, IRequestService.RequestListener<JSONObject> requestListener);

    interface PrebidListener {
        void onComplete(JSONObject response);
    }
}
