package com.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Free-form key/values carried beside the typed fields of a request or a bid.
 */
public final class ExtraData {

    public final HashMap<String, Object> values = new HashMap<>();

    /**
     * Values are wrapped the way JSONObject stores them; null keys and values are skipped.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
        }
        return json;
    }
}
