/*
 * Declares a service that, after init with a Context, reports device, screen, OS, carrier,
 * orientation, app and advertising details. Its network type comes as a NetworkUtils.NetworkType.
 * None of the getters takes an argument, so any context they need must come from init.
 */
package com.tellevo.ads.common.service;

import android.content.Context;

import com.tellevo.ads.common.module.spi.IService;
import com.tellevo.ads.common.utils.NetworkUtils;

public interface IDeviceInfoService extends IService {
    void init(Context context);

    NetworkUtils.NetworkType getNetworkType();

    int getScreenWidth();

    int getScreenHeight();

    float getDeviceDensity();

    String getOsName();

    String getOsVersion();

    String getDeviceModel();

    String getDeviceBrand();

    String getDeviceManufacturer();

    boolean isTablet();

    String getCarrier();

    String getMccMnc();

    int getDeviceOrientation();

    String getAppName();

    String getAppPackageName();

    String getAppVersion();

    String getDeviceId();

    boolean isGoogleAdTrackingEnabled();

    String getGoogleAdId();

    String getUserAgent();
}
