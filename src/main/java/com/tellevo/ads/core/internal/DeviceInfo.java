/*
 * Holds the device fields of a bid request and turns them into the "device" JSON object. String
 * fields go through putOpt, so a null one is left out entirely. Numeric fields are always written,
 * and an unset one goes out as 0.
 */
package com.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device part of a bid request. deviceType is 4 for a phone and 5 for a tablet; networkType is a
 * NetworkUtils.NetworkType value.
 */
public final class DeviceInfo {

    public float density;
    public int screenWidth;
    public int screenHeight;
    public String googleAdId;
    public int googleAdTrackingEnabled;
    public String deviceId;
    public String deviceIdMd5;
    public String deviceIdSha1;
    public int deviceType;
    public String manufacturer;
    public String model;
    public String osName;
    public String osVersion;
    public String language;
    public String userAgent;
    public String mccMnc;
    public String carrier;
    public int networkType;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The float is widened to double, and JSONObject.put throws JSONException for a NaN or
        // infinite value.
        json.put("density", density);
        json.put("screenWidth", screenWidth);
        json.put("screenHeight", screenHeight);
        json.putOpt("googleAdId", googleAdId);
        json.put("googleAdTrackingEnabled", googleAdTrackingEnabled);
        json.putOpt("deviceId", deviceId);
        json.putOpt("deviceIdMd5", deviceIdMd5);
        json.putOpt("deviceIdSha1", deviceIdSha1);
        json.put("deviceType", deviceType);
        json.putOpt("manufacturer", manufacturer);
        json.putOpt("model", model);
        json.putOpt("osName", osName);
        json.putOpt("osVersion", osVersion);
        json.putOpt("language", language);
        json.putOpt("userAgent", userAgent);
        json.putOpt("mccMnc", mccMnc);
        json.putOpt("carrier", carrier);
        // networkType carries the NetworkType value, so both unknown and no network go out as 0.
        json.put("networkType", networkType);
        return json;
    }
}
