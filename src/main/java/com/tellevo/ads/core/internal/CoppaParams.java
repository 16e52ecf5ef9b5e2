package com.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Regulation part of a bid request: 1 when the user is subject to COPPA, else 0.
 */
public final class CoppaParams {

    public int coppa;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("coppa", coppa);
    }
}
