/*
 * Adapts the public initialization listener to the core listener interface. Success is forwarded
 * as is, and failure is forwarded with its code and message copied into the public SdkError type.
 * With a null listener both events are dropped.
 */
package com.brinerix.sdk.internal;

import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.core.ad.listener.OnSdkInitializationListener;

public final class SdkInitCallbackAdapter implements OnSdkInitializationListener {

    public final com.brinerix.sdk.listener.OnSdkInitializationListener listener;

    public SdkInitCallbackAdapter(com.brinerix.sdk.listener.OnSdkInitializationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onInitializeFailed(SdkError sdkError) {
        if (listener != null) {
            listener.onInitializeFailed(new com.brinerix.sdk.common.error.SdkError(sdkError.getErrorCode(), sdkError.getErrorMessage()));
        }
    }

    @Override
    public final void onInitializeSuccess() {
        if (listener != null) {
            listener.onInitializeSuccess();
        }
    }
}
