/*
 * Ordered store of query parameters. add skips null or empty keys and returns this for chaining. A
 * repeated key overwrites the old value but keeps its first position.
 */
package com.tellevo.ads.common.internal;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public final class QueryParams {
    public final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public final QueryParams add(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
        return this;
    }
}
