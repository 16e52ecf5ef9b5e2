/*
 * Fills the device section of an outgoing AdRequest from an IDeviceInfoService, creating that
 * section if the request has none. With no service, the request keeps only an empty or existing
 * DeviceInfo. Screen size, advertising id and device id are written only when valid, so earlier
 * values survive a zero size or a blank id. The other fields are overwritten on every call.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.service.IDeviceInfoService;
import com.tellevo.ads.common.utils.StringUtils;

import java.util.Locale;

public final class DeviceInfoFiller extends AdDataProcessor {
    public final IDeviceInfoService deviceInfoService;

    public DeviceInfoFiller(IDeviceInfoService deviceInfoService) {
        this.deviceInfoService = deviceInfoService;
    }

    @Override
    public void apply(AdRequest adRequest) {
        if (adRequest.deviceInfo == null) {
            adRequest.deviceInfo = new DeviceInfo();
        }

        DeviceInfo deviceInfo = adRequest.deviceInfo;
        if (deviceInfoService != null) {
            deviceInfo.density = deviceInfoService.getDeviceDensity();
            int width = this.deviceInfoService.getScreenWidth();
            int height = this.deviceInfoService.getScreenHeight();
            if (width > 0) {
                deviceInfo.screenWidth = width;
            }

            if (height > 0) {
                deviceInfo.screenHeight = height;
            }

            String googleAdId = this.deviceInfoService.getGoogleAdId();
            if (StringUtils.isNotBlank(googleAdId)) {
                deviceInfo.googleAdId = googleAdId;
            }

            // Tracking state is encoded as 1 when enabled and 0 otherwise.
            deviceInfo.googleAdTrackingEnabled = this.deviceInfoService.isGoogleAdTrackingEnabled() ? 1 : 0;
            String deviceId = this.deviceInfoService.getDeviceId();
            if (StringUtils.isNotBlank(deviceId)) {
                deviceInfo.deviceId = deviceId;
                // Both hashes are derived from the same raw id, so all three fields change
                // together.
                deviceInfo.deviceIdMd5 = StringUtils.encryptMD5(deviceId);
                deviceInfo.deviceIdSha1 = StringUtils.encryptSHA1(deviceId);
            }

            byte deviceType;
            if (this.deviceInfoService.isTablet()) {
                deviceType = 5;
            } else {
                deviceType = 4;
            }

            // 5 marks a tablet and 4 marks any other device.
            deviceInfo.deviceType = deviceType;
            deviceInfo.manufacturer = this.deviceInfoService.getDeviceManufacturer();
            deviceInfo.model = this.deviceInfoService.getDeviceModel();
            deviceInfo.osName = this.deviceInfoService.getOsName();
            deviceInfo.osVersion = this.deviceInfoService.getOsVersion();
            // Language comes from the JVM default locale, not from the service.
            deviceInfo.language = Locale.getDefault().getLanguage();
            deviceInfo.userAgent = this.deviceInfoService.getUserAgent();
        }

    }
}
