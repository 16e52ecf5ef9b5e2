/*
 * Final-field holder for one HTTP exchange: the status code, the response headers and the body
 * text. runRequest counts only code 200 as success.
 */
package com.tellevo.ads.common.internal;

import java.util.List;
import java.util.Map;

public final class Response {
    public final int code;
    public final Map<String, List<String>> headers;
    public final String body;

    public Response(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        return "Response{" +
            "code=" + code +
            ", headers=" + headers +
            ", body=" + body +
            '}';
    }
}
