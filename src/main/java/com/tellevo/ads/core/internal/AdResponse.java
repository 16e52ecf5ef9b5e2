package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.log.AdsLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the response data from an ad server, including bid details and extra data.
 */
public final class AdResponse {

    /**
     * Only a string that cannot be parsed as a JSON object sets this. bids is then empty and ext
     * null.
     */
    public boolean hasError = false;

    public final ArrayList<AdResponseData> bids;

    public ExtraData ext;

    public AdResponse(String jsonString) {
        bids = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(jsonString);

            // Null entries and entries rejected by AdResponseData.parse are skipped, so bids can
            // be shorter than the array.
            JSONArray bidsArray = obj.optJSONArray("bids");
            if (bidsArray != null) {
                for (int i = 0; i < bidsArray.length(); i++) {
                    JSONObject bidObject = bidsArray.optJSONObject(i);
                    AdResponseData bidResponse = AdResponseData.parse(bidObject);
                    if (bidResponse != null) {
                        bids.add(bidResponse);
                    }
                }
            }

            // ext stays null when the key is absent. A present non-object value, such as JSON
            // null, gives an empty ExtraData.
            if (obj.has("ext")) {
                ext = new ExtraData();

                JSONObject objExt = obj.optJSONObject("ext");
                if (objExt != null) {
                    Iterator<String> iterator = objExt.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Values are stored as opt returns them; nested objects and arrays stay as
                        // JSONObject and JSONArray.
                        ext.values.put(key, objExt.opt(key));
                    }
                }
            }
        } catch (JSONException e) {
            hasError = true;
            AdsLog.eTag("AdResponse", "Failed to parse JSON String: " + e.getMessage());
        }
    }

    /**
     * Retrieves the bid response with the highest price from the list of bids.
     * @return The bid response with the highest price, or null if no bids are present.
     */
    public AdResponseData getBestBid() {
        // The comparison is strict, so ties keep the earliest bid. With prices 2.0, 3.5, 3.5, the
        // bid at index 1 is returned.
        if (bids.isEmpty()) {
            return null;
        }
        AdResponseData bestBid = bids.get(0);
        for (int i = 1; i < bids.size(); i++) {
            if (bids.get(i).price > bestBid.price) {
                bestBid = bids.get(i);
            }
        }
        return bestBid;
    }
}
