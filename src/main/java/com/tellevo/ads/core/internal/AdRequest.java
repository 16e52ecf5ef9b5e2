package com.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bid request sent to /app/rtb. Each part starts null and is created by the processor that fills
 * it; toJson writes only the parts that exist:
 * {"unitId", "imp": {...}, "app": {...}, "device": {...}, "regs": {"coppa"}}.
 */
public final class AdRequest {

    /**
     * The id given to the prebid service at init, set by AdUnitInfoFiller.
     */
    public String unitId;
    public AdRequestParams requestParams;
    public AppInfo appInfo;
    public DeviceInfo deviceInfo;
    public CoppaParams coppaParams;

    public AdRequest() {
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("unitId", unitId);
        if (requestParams != null) {
            json.put("imp", requestParams.toJson());
        }
        if (appInfo != null) {
            json.put("app", appInfo.toJson());
        }
        if (deviceInfo != null) {
            json.put("device", deviceInfo.toJson());
        }
        if (coppaParams != null) {
            json.put("regs", coppaParams.toJson());
        }
        return json;
    }
}
