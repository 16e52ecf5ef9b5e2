package com.tellevo.ads.core.ad.listener;

import com.tellevo.ads.common.error.SdkError;

/**
 * Được gọi khi hoàn thành khởi tạo SDK
 */
public interface OnSdkInitializationListener {

    /**
     * Được gọi khi hoàn thành khởi tạo SDK thành công
     */
    void onInitializeSuccess();

    /**
     * Được gọi khi hoàn thành khởi tạo SDK lỗi
     */
    void onInitializeFailed(SdkError error);

}
