/*
 * Tests HttpClient against a com.sun HttpServer bound to a free port on 127.0.0.1. The server
 * records each request as "METHOD path?query body" and answers 200 "ok", 500 "boom" for paths
 * ending in /fail, or 404 with no body for /empty. run() turns the asynchronous Callback into a
 * return value by waiting on a queue. The other tests check how Request builds URLs from a base,
 * path segments and query parameters, and how JsonCallback sorts raw replies into data or error.
 */
package com.tellevo.ads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tellevo.ads.common.internal.Request;
import com.tellevo.ads.common.network.Callback;
import com.tellevo.ads.common.network.HttpClient;
import com.tellevo.ads.common.network.JsonCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    /**
     * Guarded by synchronizing on the list itself, because the server handles requests on its own
     * threads.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                        + "?" + exchange.getRequestURI().getRawQuery() + " " + body);
            }
            if (exchange.getRequestURI().getPath().endsWith("/empty")) {
                // A length of -1 tells HttpServer that no response body follows.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            boolean fail = exchange.getRequestURI().getPath().endsWith("/fail");
            byte[] reply = (fail ? "boom" : "ok").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fail ? 500 : 200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the request and returns "success:body" or "error:message" from the callback. */
    private static String run(Request.Builder builder) throws InterruptedException {
        // Capacity 2 means an unexpected second callback is stored instead of making add throw;
        // only the first result is returned.
        BlockingQueue<String> result = new ArrayBlockingQueue<>(2);
        builder.execute(new Callback() {
            @Override
            public void onSuccess(String data) {
                result.add("success:" + data);
            }

            @Override
            public void onError(String errMsg) {
                result.add("error:" + errMsg);
            }
        });
        // Waits up to 10 s for a callback; null means none arrived.
        String r = result.poll(10, TimeUnit.SECONDS);
        assertTrue("no callback", r != null);
        return r;
    }

    @Test
    public void getAndPostReachServerAndReportBodyOrError() throws Exception {
        // path("px") becomes a segment before the existing query, and query("n", 1) is appended
        // after x=a%20b, which keeps its encoding.
        assertEquals("success:ok", run(HttpClient.get(base + "/t?x=a%20b").path("px").query("n", 1)));
        assertEquals("success:ok", run(HttpClient.post(base + "/api").path("bid").param("k", "v")));
        assertEquals("error:boom", run(HttpClient.post(base + "/api/fail")));
        // A GET sends no body. POST params go as a JSON body, and a POST without params sends {}.
        // "null" means the request had no query string.
        assertEquals("[GET /t/px?x=a%20b&n=1 , POST /api/bid?null {\"k\":\"v\"}, POST /api/fail?null {}]",
                received.toString());
        // An error status with no body reaches the callback as an empty error.
        assertEquals("error:", run(HttpClient.get(base + "/empty")));

        server.stop(0);
        // With the server stopped, the connection fails and the error message is expected to
        // contain "Connect".
        String down = run(HttpClient.get(base + "/t"));
        assertTrue(down, down.startsWith("error:") && down.contains("Connect"));
    }

    @Test
    public void urlsRoundTripWithPercentEncoding() {
        String[] urls = {
                "http://h.example:8080/a/b?x=a%20b",
                "https://h.example/c?u=https%3A%2F%2Fx.com%2Fa%3Fb%3D1%26c%3D2",
        };
        // The port keeps ASCII digits under a locale whose own digits differ.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            for (String url : urls) {
                assertEquals(url, new Request(HttpClient.get(url)).url);
            }
        } finally {
            // Restored in finally so that later tests see the original default locale even if an
            // assertion fails.
            Locale.setDefault(locale);
        }
        // A new path segment goes before the query, and new query parameters follow the existing
        // one, whose encoding is kept.
        assertEquals("https://h.example/c/d?u=https%3A%2F%2Fx.com&k=v",
                new Request(HttpClient.get("https://h.example/c?u=https%3A%2F%2Fx.com").path("d").query("k", "v")).url);
    }

    @Test
    public void jsonCallbackSplitsSuccessFailureAndInvalidJson() {
        List<String> out = new ArrayList<>();
        JsonCallback cb = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                out.add("data " + data);
            }

            @Override
            public void onError(String errMsg) {
                out.add("error " + errMsg);
            }
        };
        // success true gives data, or an empty object when data is missing. success false passes
        // msg through. A body without success gets the no-ads message, and non-JSON text gets the
        // exception message.
        cb.onSuccess("{\"success\":true,\"data\":{\"a\":1}}");
        cb.onSuccess("{\"success\":true}");
        cb.onSuccess("{\"success\":false,\"msg\":\"no fill\"}");
        cb.onSuccess("{}");
        cb.onSuccess("<html>");
        assertEquals("[data {\"a\":1}, data {}, error no fill,"
                + " error The ad server did not return any available ads.,"
                + " error The ad server returned data with exception!]", out.toString());
    }
}
