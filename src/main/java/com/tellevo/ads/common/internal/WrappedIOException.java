/*
 * Wraps an IOException as its cause; HttpUrlConnectionFetcher throws it when writing a request
 * body fails.
 */
package com.tellevo.ads.common.internal;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    public WrappedIOException(IOException e) {
        super(e);
    }
}
