// Part of the ad-server stand-in: builds the native payload of a format-5 bid.
package adserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload is JSON with "adm" (a JSON string holding {"native": {assets, link, eventtrackers}}),
 * "cpm" and "expiry" in seconds. Its texts and price are derived from the ad unit id of the
 * request; image and tracker URLs point back at the stand-in (/img/... and /track/...), the
 * trackers carrying the ${AUCTION_PRICE} macro.
 */
public final class NativeBid {
    static final String PRICE_MACRO = "${AUCTION_PRICE}";
    static final long EXPIRY_SECONDS = 300;

    private NativeBid() {
    }

    public static JSONObject payload(String baseUrl, String unit) {
        int seed = unit.hashCode() & 0x7fffffff;
        double cpm = 0.5 + (seed % 300) / 100.0;
        double rating = 3.0 + (seed % 21) / 10.0;
        String path = encode(unit);
        try {
            JSONArray assets = new JSONArray()
                    .put(new JSONObject().put("id", 1).put("title", new JSONObject().put("text", "Ad for " + unit)))
                    .put(data(2, 2, "Native ad served for unit " + unit))
                    .put(data(3, 1, "Sponsor of " + unit))
                    .put(data(4, 12, "Open"))
                    .put(data(5, 3, String.valueOf(rating)))
                    .put(data(6, 6, String.format(java.util.Locale.US, "%.2f", cpm * 10)))
                    .put(img(7, 1, baseUrl + "/img/icon/" + path + ".png"))
                    .put(img(8, 3, baseUrl + "/img/main/" + path + ".png"));
            JSONObject link = new JSONObject()
                    .put("url", baseUrl + "/landing/" + path)
                    .put("clicktrackers", new JSONArray().put(baseUrl + "/track/click/" + path + "/" + PRICE_MACRO));
            JSONArray eventtrackers = new JSONArray()
                    .put(new JSONObject().put("event", 1).put("method", 1)
                            .put("url", baseUrl + "/track/imp/" + path + "/" + PRICE_MACRO));
            JSONObject nativeJson = new JSONObject()
                    .put("assets", assets)
                    .put("link", link)
                    .put("eventtrackers", eventtrackers);
            return new JSONObject()
                    .put("adm", new JSONObject().put("native", nativeJson).toString())
                    .put("cpm", Math.round(cpm * 100) / 100.0)
                    .put("expiry", EXPIRY_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject data(int id, int type, String value) throws JSONException {
        return new JSONObject().put("id", id).put("data", new JSONObject().put("type", type).put("value", value));
    }

    static JSONObject img(int id, int type, String url) throws JSONException {
        return new JSONObject().put("id", id).put("img", new JSONObject().put("type", type).put("url", url));
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
