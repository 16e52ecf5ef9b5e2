/*
 * Static entry points for Unity. initialize fetches the BeesSdk instance and starts it inside a
 * main-thread task, keeping it in ADS_SDK. setTestMode applies its flag to that stored instance in
 * a separate main-thread task.
 */
package com.brinerix.sdk.unity;

import android.content.Context;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;

/**
 * Unity Ads SDK
 */
public class UnityAds {

    private static BeesSdk ADS_SDK;

    /**
     * 初始化广告SDK
     *
     * @param context  上下文
     * @param appId AppId
     * @param onSdkInitializationListener SDK 初始化成功或失败回调
     */
    public static void initialize(Context context, String appId, OnSdkInitializationListener onSdkInitializationListener) {
        TaskManager.getInstance().runMainThread(() -> {
            BeesSdk instance = BeesSdk.getInstance(context, appId);
            ADS_SDK = instance;
            // If getInstance returns null, the listener is never called.
            if (instance != null) {
                instance.initialize(onSdkInitializationListener);
            }
        });
    }

    /**
     * 广告是否显示测试认证
     * @param context   当前上下文
     * @param enabled true：广告展示网络认证；false：广告不展示测试认证
     */
    public static void setTestMode(Context context, final boolean enabled) {
        AdsLog.vTag("UnityAds", "set test mode: " + enabled);
        TaskManager.getInstance().runMainThread(() -> {
            BeesSdk sdk = ADS_SDK;
            // Until an initialize task has stored a non-null instance, the flag is only logged
            // above and then dropped; it is not kept for later.
            if (sdk != null) {
                sdk.setTestMode(enabled);
            }
        });
    }
}
