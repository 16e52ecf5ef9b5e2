package com.brinerix.sdk.common.error;

/**
 * SDK 异常: the façade's own type for an error of the core SDK.
 */
public class SdkError extends com.tellevo.ads.common.error.SdkError {

    public SdkError(int code, String message) {
        super(code, message);
    }
}
