package com.brinerix.sdk.common.error;

/**
 * SDK 异常
 */
public class SdkError {

    public final int errorCode;
    public final String errorMessage;

    public SdkError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "Error{" + "code:" + errorCode + ", message:" + errorMessage + "}";
    }
}
