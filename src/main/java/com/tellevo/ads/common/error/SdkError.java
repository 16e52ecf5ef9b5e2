/*
 * Immutable error value that pairs a numeric code with a message. Callers build one through the
 * static factories, each of which fixes a code between 100 and 110 and an English message. The
 * getters and the public final fields expose the same two values, and toString renders both.
 */
package com.tellevo.ads.common.error;

import android.text.TextUtils;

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

    /**
     * 创建找不到SDK APPID异常
     */
    public static SdkError createNoAppIdError(String appIdMetaDataName, String apiName) {
        String errorMsg;
        // A null or empty meta-data name gives a message that only suggests the getInstance call.
        // Otherwise the message also names the manifest meta-data entry to add. For example, with
        // apiName "Api" and an empty name, the message ends "Please Call Api.getInstance(context,
        // \"appId\").initialize(listener)."
        if (TextUtils.isEmpty(appIdMetaDataName)) {
            errorMsg = "Unable to find SDK App Id. Please Call " + apiName + ".getInstance(context, \"appId\").initialize(listener).";
        } else {
            errorMsg = "Unable to find SDK App Id. Please add meta-data android:name=\"" + appIdMetaDataName + "\" android:value=\"YOUR_SDK_APP_ID_HERE\" into AndroidManifest.xml. Or Please Call " + apiName + ".getInstance(context, \"appId\").initialize().";
        }
        // Both message variants share code 101.
        return new SdkError(101, errorMsg);
    }

    /**
     * 创建找不到Google广告组件异常（可能未依赖该模块）
     */
    public static SdkError createNoAdsError() {
        return new SdkError(102, "Unable to find Google Ads Dependency. Please add \"com.google.android.gms:play-services-ads:x:x:x\" dependency into build.gradle.");
    }

    /**
     * 创建SDK AppId验证失败
     */
    public static SdkError createAppIdError() {
        return new SdkError(103, "SDK App Id Verification Failed");
    }

    /**
     * 创建SDK初始化失败
     */
    public static SdkError createSdkInitFailError() {
        return new SdkError(104, "SDK Init Failed");
    }

    /**
     * 创建SDK未初始化异常
     */
    public static SdkError createUnInitError() {
        return new SdkError(105, "SDK Initialization Not Completed. Please complete initialization first!");
    }

    /**
     * 创建广告单元id不匹配异常
     */
    public static SdkError createAdUnitIdError() {
        return new SdkError(106, "Ad Unit Id Not Mismatch!");
    }

    /**
     * 创建广告容器异常
     */
    public static SdkError createAdContainerViewError() {
        return new SdkError(107, "Ad Container View Is Null!");
    }

    /**
     * 创建播放器异常
     */
    public static SdkError createMediaVideoError() {
        return new SdkError(108, "VideoObject has type error!");
    }

    /**
     * 创建广告标签异常
     */
    public static SdkError createAdTagUrlError() {
        return new SdkError(109, "Ad Tag Url Is Empty!");
    }

    public static SdkError createContextError() {
        return new SdkError(110, "Context Has Error!");
    }

    public static SdkError createGoogleAdError(String googleErrMsg) {
        return new SdkError(110, googleErrMsg);
    }

    /**
     * 创建不明异常
     */
    public static SdkError createUnSpecifiedError() {
        return new SdkError(100, "Unspecified error.");
    }

    @Override
    public String toString() {
        // For example, createSdkInitFailError().toString() gives Error{code:104, message:SDK Init
        // Failed}.
        return "Error{" + "code:" + errorCode + ", message:" + errorMessage + "}";
    }
}
