package com.tellevo.ads.common.internal;

import java.io.IOException;

/**
 * Thrown when an HTTP connection could not be opened.
 */
public final class HttpRequestException extends IOException {

    /**
     * The message carries the request URL; the cause is kept.
     */
    public HttpRequestException(String message, Exception exception) {
        super(message, exception);
    }
}
