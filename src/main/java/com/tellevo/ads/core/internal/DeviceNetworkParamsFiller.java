/*
 * Copies carrier and network data from the device info service into the request's DeviceInfo,
 * creating that object if needed. Only non-blank MCC-MNC and carrier values are written, and a
 * NETWORK_NO type is skipped, so earlier values survive missing data.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.service.IDeviceInfoService;
import com.tellevo.ads.common.utils.NetworkUtils;
import com.tellevo.ads.common.utils.StringUtils;

public final class DeviceNetworkParamsFiller extends AdDataProcessor {
    public final IDeviceInfoService deviceInfoService;

    public DeviceNetworkParamsFiller(IDeviceInfoService deviceInfoService) {
        this.deviceInfoService = deviceInfoService;
    }

    @Override
    public final void apply(AdRequest adRequest) {
        if (adRequest.deviceInfo == null) {
            adRequest.deviceInfo = new DeviceInfo();
        }

        DeviceInfo deviceInfo = adRequest.deviceInfo;
        // The DeviceInfo is created before this check, so the request carries one after this step
        // even without a service.
        if (deviceInfoService == null) {
            return;
        }

        String mccMnc = deviceInfoService.getMccMnc();
        if (StringUtils.isNotBlank(mccMnc)) {
            deviceInfo.mccMnc = mccMnc;
        }

        String carrier = deviceInfoService.getCarrier();
        if (StringUtils.isNotBlank(carrier)) {
            deviceInfo.carrier = carrier;
        }

        NetworkUtils.NetworkType networkType = deviceInfoService.getNetworkType();
        // A NETWORK_NO result leaves networkType as it was.
        if (networkType != NetworkUtils.NetworkType.NETWORK_NO) {
            deviceInfo.networkType = networkType.value;
        }
    }
}
