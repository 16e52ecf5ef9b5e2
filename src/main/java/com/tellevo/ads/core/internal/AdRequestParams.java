package com.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad slot being bid on: format, ad unit, size, the device orientation at request time and
 * the caller's extra values.
 */
public final class AdRequestParams {

    public int adType;
    public String adUnitId;
    public int width;
    public int height;
    public ExtraData extraData;
    public final Device device = new Device();

    public AdRequestParams(int adType, String adUnitId, int width, int height) {
        this.adType = adType;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
    }

    /**
     * Sizes of zero or less are left out, so no size is sent for them.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("adType", adType);
        if (adUnitId != null) {
            json.put("adUnitId", adUnitId);
        }
        if (width > 0) {
            json.put("width", width);
        }
        if (height > 0) {
            json.put("height", height);
        }
        json.put("orientation", device.orientation);
        if (extraData != null) {
            json.put("ext", extraData.toJson());
        }
        return json;
    }

    /**
     * Device state that belongs to this slot rather than to the device description.
     */
    public static final class Device {
        /**
         * One of the Configuration.ORIENTATION_* values.
         */
        public int orientation;
    }
}
