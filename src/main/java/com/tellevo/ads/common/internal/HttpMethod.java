/*
 * Request methods known to Request.Builder; only POST accepts body parameters.
 */
package com.tellevo.ads.common.internal;

public enum HttpMethod {
    GET,
    POST,
}
