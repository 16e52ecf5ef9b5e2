package com.tellevo.ads.common.internal;

import java.io.IOException;

/**
 * Used when an http response could not be read due to an {@link IOException}.
 */
public final class ResponseReadException extends IOException {

    /**
     * Raised when the response status or body cannot be read; the cause is kept.
     */
    public ResponseReadException(IOException exception) {
        super(exception);
    }
}
