/*
 * Makes the actual network call with HttpURLConnection and turns the reply into a Response.
 * intercept runs the steps in a fixed order. openConnection sets method, streaming mode, timeouts
 * and TLS; writeRequestHeaders copies the headers; then connect; then writeRequestBody sends the
 * body. Finally readResponse collects status, headers and a UTF-8 body. Any failure in these
 * steps, checked or unchecked, leaves intercept as an IOException whose cause is the original
 * error. The connection is disconnected on both the success and the failure path.
 */
package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.network.TLSSocketFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 使用HttpURLConnection实现了 {@link Interceptor}
 */
public final class HttpUrlConnectionFetcher implements Interceptor {

    @Override
    public final Response intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request;
        HttpURLConnection connection = null;
        // Headers must be set before connect(), and the body must be written before readResponse.
        // Once getResponseCode has run, the request is committed and its output stream can no
        // longer be opened.
        try {
            connection = openConnection(request);
            writeRequestHeaders(connection, request);
            connection.connect();
            writeRequestBody(connection, request);
            return readResponse(connection);
        } catch (Throwable e) {
            throw new IOException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Changes request.headers in place. Each value is sent through String.valueOf, so a long
     * Content-Length of 42 becomes "42".
     */
    public static void writeRequestHeaders(HttpURLConnection connection, Request request) {
        HttpMethod method = request.method;
        HashMap<String, Object> headers = request.headers;
        RequestBody body = request.body;

        // Overwrites any Content-Type the caller put in the map.
        headers.put("Content-Type", "application/json");
        // For POST, body must be non-null, since its length is read here; Content-Length is only
        // added when that length is non-zero.
        if (method == HttpMethod.POST && body.contentLength() != 0) {
            headers.put("Content-Length", body.contentLength());
        }
        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, String.valueOf(headers.get(key)));
        }
    }

    public static HttpURLConnection openConnection(Request request) throws HttpRequestException {
        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(request.url);
            int connectTimeout = request.connectTimeout;
            int readTimeout = request.readTimeout;
            RequestBody body = request.body;
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod(request.method.toString());
            // For POST the body length is declared up front. Lengths up to Integer.MAX_VALUE use
            // fixed-length streaming, and larger ones switch to chunked mode with 262144-byte
            // chunks, so the body is streamed instead of buffered whole.
            if (request.method == HttpMethod.POST) {
                connection.setDoOutput(true);
                long contentLength = body.contentLength();
                if (contentLength <= Integer.MAX_VALUE) {
                    connection.setFixedLengthStreamingMode(contentLength);
                } else {
                    connection.setChunkedStreamingMode(262144);
                }
            }
            // A negative connect timeout falls back to 5000 ms. Zero is passed through, which
            // HttpURLConnection treats as no timeout.
            if (connectTimeout >= 0) {
                connection.setConnectTimeout(connectTimeout);
            } else {
                connection.setConnectTimeout(5000);
            }
            // For the read timeout it is zero that falls back to 5000 ms; for example, 0 becomes
            // 5000 while 3000 stays 3000.
            if (readTimeout != 0) {
                connection.setReadTimeout(readTimeout);
            } else {
                connection.setReadTimeout(5000);
            }
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Only HTTPS connections get a TLSSocketFactory, and a new one is created for each
            // connection.
            if ("https".equals(requestUrl.getProtocol()) && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TLSSocketFactory());
            }
            return connection;
        } catch (MalformedURLException e) {
            throw new HttpRequestException(String.format("The url is malformed: %1$s.", request.url), e);
        } catch (UnknownHostException e) {
            throw new HttpRequestException(String.format("Hostname can not be resolved: %1$s.", request.url), e);
        } catch (SocketTimeoutException e) {
            throw new HttpRequestException(String.format("Connect time out: %1$s.", request.url), e);
        } catch (Exception e) {
            throw new HttpRequestException(String.format("An unknown exception: %1$s.", request.url), e);
        }
    }

    /**
     * Reading the status code sends the request if needed and waits for the reply. Body bytes are
     * then gathered in 4096-byte chunks and decoded as UTF-8, so an error reply with no body
     * yields an empty string.
     */
    public static Response readResponse(HttpURLConnection connection) throws ResponseReadException {
        try {
            int responseCode = connection.getResponseCode();
            Map<String, List<String>> headers = connection.getHeaderFields();
            // Status codes of 400 and above are read from the error stream, which is null when
            // the error has no body.
            InputStream ins = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while (ins != null && (read = ins.read(buffer)) != -1) {
                bodyBytes.write(buffer, 0, read);
            }
            // Closing a ByteArrayOutputStream has no effect, and any exception from it is ignored.
            try {
                bodyBytes.close();
            } catch (Exception e) {
            }

            String body = new String(bodyBytes.toByteArray(), StandardCharsets.UTF_8);
            return new Response(responseCode, headers, body);
        } catch (IOException e) {
            // Any IOException while reading becomes a ResponseReadException with the original as
            // cause.
            throw new ResponseReadException(e);
        }
    }

    private static void writeRequestBody(HttpURLConnection connection, Request request) throws WrappedIOException {
        HttpMethod method = request.method;
        RequestBody body = request.body;
        // Sends a body for every method except GET, and only when its length is non-zero. A
        // non-GET request therefore needs a non-null body.
        if (method != HttpMethod.GET && body.contentLength() != 0) {
            BufferedOutputStream outs;
            try {
                outs = new BufferedOutputStream(connection.getOutputStream());
                body.writeTo(outs);
            } catch (IOException e) {
                throw new WrappedIOException(e);
            }
            // close() flushes the BufferedOutputStream into the connection; without it the last
            // buffered bytes would never be sent. A failure while closing is ignored.
            try {
                outs.close();
            } catch (Exception e) {
            }
        }
    }
}
