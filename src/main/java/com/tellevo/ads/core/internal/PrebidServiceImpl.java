/*
 * Builds and sends a real-time bidding request for one ad unit. prebid checks the unit id on the
 * calling thread and, when it is empty, reports an error through the listener. Otherwise it hands
 * off to buildAndSendRequest on a worker thread. That method copies the caller's extras into the
 * request params, runs a fixed chain of AdDataProcessor fillers over one AdRequest, serializes it
 * to JSON and posts it to /app/rtb. init must run first so that the fillers get the app id.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;
import android.text.TextUtils;

import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IDeviceInfoService;
import com.tellevo.ads.common.service.IPrebidService;
import com.tellevo.ads.common.service.IRequestService;
import com.tellevo.ads.common.task.TaskManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrebidServiceImpl implements IPrebidService {
    public String appId;
    /**
     * Looked up once when the instance is created; if it is null, prebid returns after validation
     * without ever calling the listener.
     */
    public final IRequestService requestService = ModuleManager.getInstance().getService(IRequestService.class);

    @Override
    public void init(Context context, String appId) {
        this.appId = appId;
    }

    @Override
    public void prebid(String adUnitId, int adType, int width, int height, Map<String, Object> map, IRequestService.RequestListener<JSONObject> listener) {
        if (TextUtils.isEmpty(adUnitId)) {
            // ad type 6 is requested by ad tag url instead of ad unit id
            boolean usesAdTagUrl = adType == 6;
            if (usesAdTagUrl) {
                listener.onFailed(SdkError.createAdTagUrlError().getErrorMessage());
            } else {
                listener.onFailed(SdkError.createAdUnitIdError().getErrorMessage());
            }
            return;
        }

        if (requestService == null) {
            return;
        }

        TaskManager.getInstance().runWorkThread(() -> buildAndSendRequest(adUnitId, adType, width, height, map, listener));
    }

    /**
     * Builds the request body on a worker thread. The unit id passed in goes into the request
     * params, while the filler processors use the app id stored by init.
     */
    public final void buildAndSendRequest(String adUnitId, int adType, int width, int height, Map map, IRequestService.RequestListener listener) {
        // ad request params
        AdRequestParams adRequestParams = new AdRequestParams(adType, adUnitId, width, height);
        if (adRequestParams.extraData == null) {
            adRequestParams.extraData = new ExtraData();
        }
        ExtraData extraData = adRequestParams.extraData;
        // Every key is cast to String, so the map must use String keys. Each entry is copied into
        // extraData.values under its key.
        if (map != null) {
            Iterator keyIterator = map.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                extraData.values.put(key, map.get(key));
            }
        }

        IDeviceInfoService deviceInfoService = ModuleManager.getInstance().getService(IDeviceInfoService.class);
        AdRequest adRequest = new AdRequest();

        // The list order is the order of application. Each processor mutates the same AdRequest in
        // turn, so a later one can overwrite fields an earlier one set.
        List processors = new ArrayList();
        processors.add(new AdUnitInfoFiller(appId));
        processors.add(new AdRenderModifier(adRequestParams, deviceInfoService));
        processors.add(new RequestInfoFiller(appId, deviceInfoService));
        processors.add(new DeviceInfoFiller(deviceInfoService));
        processors.add(new DeviceNetworkParamsFiller(deviceInfoService));
        processors.add(new CoppaParamsFiller());
        Iterator processorIterator = processors.iterator();

        String params = "";

        while(processorIterator.hasNext()) {
            AdDataProcessor processor = (AdDataProcessor)processorIterator.next();
            processor.apply(adRequest);
        }

        try {
            JSONObject json = adRequest.toJson();
            // An empty JSON object, or an exception while serializing, leaves params as an empty
            // string, and the request is still sent with it.
            if (json.length() > 0) {
                params = json.toString();
            }
        } catch (Exception e) {
            AdsLog.e("build request params has error: %s", e.getMessage());
        }

        requestService.request("/app/rtb", params, listener);
    }
}
