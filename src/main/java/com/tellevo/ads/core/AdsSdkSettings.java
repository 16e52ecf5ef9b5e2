/*
 * Mutable holder of SDK configuration values, exposed both as public fields and through getters
 * and setters. String fields start as empty strings rather than null, and the boolean fields
 * default to false. Setters store exactly what they receive, including null. toString reports only
 * appId, packName and debug.
 */
package com.tellevo.ads.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Đối tượng lưu trữ cấu hình SDK
 */
public class AdsSdkSettings {

    public String packName = "";
    public String appId = "";
    public String appIdKey = "";
    public boolean debug;
    public String apiName = "";
    public boolean testMode;
    public String name = "";
    public String version = "";

    public String getApiName() {
        return apiName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppIdKey() {
        return appIdKey;
    }

    public String getName() {
        return name;
    }

    public String getPackName() {
        return packName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppIdKey(String appIdKey) {
        this.appIdKey = appIdKey;
    }

    /**
     * Only the package name is taken from the context, read through its application context; the
     * context itself is not kept. ctx must be non-null because a method is called on it.
     */
    public void setContext(@NonNull Context ctx) {
        this.packName = ctx.getApplicationContext().getPackageName();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "SdkSettings{" +
                "appId=" + appId +
                ", packageName=" + packName +
                ", debug=" + debug +
                '}';
    }
}
