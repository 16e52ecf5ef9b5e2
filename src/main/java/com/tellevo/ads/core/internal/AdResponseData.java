package com.tellevo.ads.core.internal;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * One bid of an ad server response. The keys read from the bid object:
 * <ul>
 * <li>"price" (number, the bid CPM);</li>
 * <li>"formatType" (int, the format code of the request; 5 is native);</li>
 * <li>"targeting" (object): key/values for the Ad Manager request, read as strings;</li>
 * <li>"extras" (object): values handed to the video service;</li>
 * <li>"ext" (object): extra data such as "custom_format_id" for native;</li>
 * <li>"response" (string): the native payload, JSON text with "adm", "cpm" and "expiry".</li>
 * </ul>
 * content holds the bid object itself, so it can be parsed again later.
 */
public final class AdResponseData {

    public double price;
    public HashMap<String, String> targeting;
    public JSONObject content;
    public JSONObject extras;
    public int formatType;
    public ExtraData extraData;
    public String response;

    /**
     * Returns null for a null bid. Missing keys leave their fields at null or zero.
     */
    public static AdResponseData parse(JSONObject bid) {
        if (bid == null) {
            return null;
        }
        AdResponseData data = new AdResponseData();
        data.content = bid;
        data.price = bid.optDouble("price", 0);
        data.formatType = bid.optInt("formatType");
        data.response = bid.optString("response", null);
        data.extras = bid.optJSONObject("extras");

        JSONObject targetingObj = bid.optJSONObject("targeting");
        if (targetingObj != null) {
            data.targeting = new HashMap<>();
            Iterator<String> keys = targetingObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.targeting.put(key, targetingObj.optString(key));
            }
        }

        // Read like the top-level ext of AdResponse: values are kept as opt returns them.
        JSONObject ext = bid.optJSONObject("ext");
        if (ext != null) {
            data.extraData = new ExtraData();
            Iterator<String> keys = ext.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.extraData.values.put(key, ext.opt(key));
            }
        }
        return data;
    }
}
