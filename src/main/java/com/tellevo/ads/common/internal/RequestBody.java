/*
 * Holds an already encoded request body string and writes it out as UTF-8 bytes.
 */
package com.tellevo.ads.common.internal;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class RequestBody {
    public final String content;

    public RequestBody(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }

    /**
     * Counts UTF-8 bytes, not characters: "é" is one char but two bytes. Null or empty content
     * gives 0.
     */
    public long contentLength() {
        return TextUtils.isEmpty(content) ? 0 : content.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Flushes but does not close the stream; the caller keeps ownership of it.
     */
    public void writeTo(BufferedOutputStream os) throws IOException {
        os.write(content.getBytes(StandardCharsets.UTF_8));
        os.flush();
    }
}
