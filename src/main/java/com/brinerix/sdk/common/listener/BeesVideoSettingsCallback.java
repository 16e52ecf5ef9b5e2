package com.brinerix.sdk.common.listener;

/**
 * 视频广告设置回调
 */
public interface BeesVideoSettingsCallback {

    /**
     * Called when {@code AdsRequest} are created
     */
    void onAdsRequest(Object adsRequest);

    /**
     * Called when {@code ImaSdkSettings} are created
     */
    void onImaSdkSettings(Object imaSdkSettings);

    /**
     * Called when {@code RenderingSettings} are created
     */
    void onRenderingSettings(Object renderingSettings);
}
