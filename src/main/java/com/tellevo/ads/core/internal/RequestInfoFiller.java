/*
 * Fills a request's app details from the configured app id, the device info service and the SDK
 * settings, creating appInfo and extraData when absent. Each string field is set only when the new
 * value is not blank, so existing values survive a blank lookup. Everything after the app id
 * depends on deviceInfoService. Without it, neither the name, version and package nor the
 * "source", "ver" and "test" entries are written.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.service.IDeviceInfoService;
import com.tellevo.ads.common.utils.StringUtils;
import com.tellevo.ads.core.AdsSdk;
import com.tellevo.ads.core.AdsSdkSettings;

import java.util.Locale;

/**
 * Fills the app part of an outgoing request: app id, name, version, package name, and the "source",
 * "ver" and "test" (1 in test mode, else 0) entries in extraData.
 */
public final class RequestInfoFiller extends AdDataProcessor {
    public final String sdkAppId;
    public final IDeviceInfoService deviceInfoService;

    public RequestInfoFiller(String sdkAppId, IDeviceInfoService deviceInfoService) {
        this.deviceInfoService = deviceInfoService;
        this.sdkAppId = sdkAppId;
    }

    @Override
    public void apply(AdRequest request) {
        // Lets apply run on a fresh request that has no app part yet.
        if (request.appInfo == null) {
            request.appInfo = new AppInfo();
        }

        // 设置安装包开发者分配的Bid平台App ID、应用名称、版本号等信息
        AppInfo appInfo = request.appInfo;
        try {
            // A blank id leaves any appId already in the request unchanged.
            if (StringUtils.isNotBlank(sdkAppId)) {
                appInfo.appId = sdkAppId;
            }
        } catch (Throwable e) {
            AdsLog.dTag("bid", String.format(Locale.US, "load sdk app id failed: %s", e.getMessage()));
        }

        // With a null service, the method ends here, and extraData is neither created nor filled.
        if (deviceInfoService != null) {
            final String appName = deviceInfoService.getAppName();
            if (StringUtils.isNotBlank(appName)) {
                appInfo.appName = appName;
            }

            final String version = deviceInfoService.getAppVersion();
            if (StringUtils.isNotBlank(version)) {
                appInfo.appVersion = version;
            }

            final String packageName = deviceInfoService.getAppPackageName();
            if (StringUtils.isNotBlank(packageName)) {
                appInfo.packageName = packageName;
            }

            if (appInfo.extraData == null) {
                appInfo.extraData = new ExtraData();
            }

            final ExtraData extraData = appInfo.extraData;
            Context context = AppContextHolder.getContext();
            // Settings come from the AdsSdk instance for this same app id, so the entries below
            // describe the SDK configured for it.
            AdsSdk sdk = AdsSdk.getInstance(context, sdkAppId);
            AdsSdkSettings settings = sdk.getSettings();

            String name = settings.getName();
            extraData.values.put("source", name);

            String ver = settings.getVersion();
            extraData.values.put("ver", ver);
            // Stored as an integer rather than a boolean. For example, test mode on gives "test":
            // 1.
            extraData.values.put("test", settings.isTestMode() ? 1 : 0);
        }
    }
}
