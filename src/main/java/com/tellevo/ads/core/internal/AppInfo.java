/*
 * Holds the app fields of a bid request and writes them as JSON. putOpt skips any null string, so
 * an unset field is left out, and ext appears only when extraData is set.
 */
package com.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App part of a bid request.
 */
public final class AppInfo {

    public String appId;
    public String appName;
    public String appVersion;
    public String packageName;
    public ExtraData extraData;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("appId", appId);
        json.putOpt("appName", appName);
        json.putOpt("appVersion", appVersion);
        json.putOpt("packageName", packageName);
        if (extraData != null) {
            json.put("ext", extraData.toJson());
        }
        return json;
    }
}
