/*
 * Acts as one AdDataProcessor step: apply reads the current orientation from the device info
 * service, writes it into the held request params, and only then attaches those params to the ad
 * request.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.service.IDeviceInfoService;

/**
 * Sets the device orientation in the request parameters and attaches them to the ad request.
 */
public final class AdRenderModifier extends AdDataProcessor {

    public final AdRequestParams requestParams;
    public final IDeviceInfoService deviceInfoService;

    public AdRenderModifier(AdRequestParams requestParams, IDeviceInfoService deviceInfoService) {
        this.requestParams = requestParams;
        this.deviceInfoService = deviceInfoService;
    }

    @Override
    public void apply(AdRequest adRequest) {
        // Without a device info service the ad request is left untouched, so its requestParams
        // keep whatever value they already had.
        if (deviceInfoService != null) {
            int deviceOrientation = deviceInfoService.getDeviceOrientation();
            requestParams.device.orientation = deviceOrientation;
            adRequest.requestParams = requestParams;
        }
    }
}
