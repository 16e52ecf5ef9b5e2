// Stand-in for the ad server: a local HTTP server that answers the SDK's bid requests and counts tracker and image hits.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers POST /app/rtb with bids computed from the bid request (the JSON that AdRequest.toJson
 * writes: "imp", "app", "device", "regs"), in the envelope JsonCallback reads:
 * {"success":true,"data":{"id","cur","bids":[...]}} or {"success":false,"msg":...}. Each bid uses
 * the keys AdResponseData.parse reads: "price", "formatType" (the request's format code: 1 banner,
 * 2 splash, 3 interstitial, 4 rewarded, 5 native, 6 video by ad tag, 7 rewarded interstitial),
 * "targeting", and for native (5) "response" and "ext", for video (6) "extras". Two bidders answer
 * each request; the second one bids higher. GET /img/... serves stubs/adserver/ad.png, any other
 * GET answers 200 with an empty body; every GET is counted.
 */
public final class AdServerStandIn {

    private static final String PNG_PATH = "stubs/adserver/ad.png";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final List<String> gets = new CopyOnWriteArrayList<>();

    private AdServerStandIn(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static AdServerStandIn start() {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ad-server-stand-in");
                t.setDaemon(true);
                return t;
            });
            AdServerStandIn standIn = new AdServerStandIn(server, executor);
            server.createContext("/", standIn::handle);
            server.setExecutor(executor);
            server.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the ad-server stand-in", e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /**
     * Bodies received on POST /app/rtb, in order.
     */
    public List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * Number of GET requests whose path (with query) starts with pathPrefix.
     */
    public int hits(String pathPrefix) {
        int count = 0;
        for (String path : gets) {
            if (path.startsWith(pathPrefix)) {
                count++;
            }
        }
        return count;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            if ("POST".equals(method) && "/app/rtb".equals(path)) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JSONObject request;
                try {
                    request = new JSONObject(body);
                } catch (JSONException e) {
                    request = new JSONObject();
                }
                requests.add(request);
                send(exchange, 200, "application/json",
                        answer(request, requests.size()).toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                String query = exchange.getRequestURI().getRawQuery();
                gets.add(query == null ? path : path + "?" + query);
                if (path.startsWith("/img/")) {
                    File png = new File(PNG_PATH);
                    if (png.isFile()) {
                        send(exchange, 200, "image/png", Files.readAllBytes(png.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", new byte[0]);
                    }
                } else {
                    send(exchange, 200, "text/plain", new byte[0]);
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(JSONObject request, int number) throws JSONException {
        JSONObject imp = request.optJSONObject("imp");
        String unitId = imp == null ? "" : imp.optString("adUnitId", "").trim();
        if (unitId.isEmpty()) {
            return new JSONObject().put("success", false).put("msg", "Bid request has no ad unit id");
        }
        int format = imp.optInt("adType");
        int width = imp.optInt("width");
        int height = imp.optInt("height");
        // Price grows with the format code and the requested area.
        double price = Math.round((0.5 + format * 0.25 + width * height / 100000.0) * 100) / 100.0;

        JSONArray bids = new JSONArray();
        bids.put(bid(imp, unitId, format, width, height, "standin-b", Math.round(price * 60) / 100.0, number));
        bids.put(bid(imp, unitId, format, width, height, "standin-a", price, number));
        JSONObject data = new JSONObject()
                .put("id", "req-" + number)
                .put("cur", "USD")
                .put("bids", bids);
        return new JSONObject().put("success", true).put("data", data);
    }

    private JSONObject bid(JSONObject imp, String unitId, int format, int width, int height,
                           String bidder, double price, int number) throws JSONException {
        String adId = bidder + "-" + number;
        String pb = String.format(Locale.US, "%.2f", price);
        JSONObject targeting = new JSONObject()
                .put("hb_pb", pb)
                .put("hb_bidder", bidder)
                .put("hb_adid", adId)
                .put("hb_format", String.valueOf(format))
                .put("hb_unit", unitId);
        if (width > 0 && height > 0) {
            targeting.put("hb_size", width + "x" + height);
        }
        JSONObject bid = new JSONObject()
                .put("price", price)
                .put("formatType", format)
                .put("targeting", targeting);
        if (format == 5) {
            bid.put("response", NativeBid.payload(baseUrl, unitId).toString());
            bid.put("ext", new JSONObject().put("custom_format_id",
                    Integer.toString(unitId.hashCode() & 0x7fffffff)));
        } else if (format == 6) {
            JSONObject extras = new JSONObject();
            JSONObject ext = imp.optJSONObject("ext");
            if (ext != null) {
                for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extras.put(key, ext.get(key));
                }
            }
            extras.put("iu", unitId);
            extras.put("hb_pb", pb);
            extras.put("hb_bidder", bidder);
            bid.put("extras", extras);
        }
        return bid;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
