package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.network.Request$Builder;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Snapshot of a network builder. The body is always the builder's query params encoded as one JSON
 * object.
 */
public final class Request {
    public final String url;
    public final HashMap<String, Object> headers;
    public final RequestBody body;
    public final int connectTimeout;
    public final int readTimeout;
    public final HttpMethod method;
    public final Object tag;

    public Request(Request$Builder builder) {
        url = new UrlBuilder(builder.urlBuilder).toString();
        method = builder.method;
        headers = builder.headers;

        QueryParams queryParams = builder.body;
        LinkedHashMap<String, Object> params = queryParams.params;
        // Params become a JSON object string of string values. For example, a=1 and b=x gives
        // {"a":"1","b":"x"}.
        String encoded = new JSONObject(params).toString();
        body = new RequestBody(encoded);

        connectTimeout = builder.connectTimeoutMillis;
        readTimeout = builder.readTimeoutMillis;
        tag = builder.tagValue;
    }
}
