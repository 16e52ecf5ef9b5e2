package com.brinerix.sdk.listener;

import com.brinerix.sdk.common.error.SdkError;

/**
 * SDK 初始化回调
 */
public interface OnSdkInitializationListener {

    /**
     * Called when the SDK finished initializing.
     */
    void onInitializeSuccess();

    /**
     * Called when the SDK failed to initialize.
     * @param error The {@link SdkError}.
     */
    void onInitializeFailed(SdkError error);
}
