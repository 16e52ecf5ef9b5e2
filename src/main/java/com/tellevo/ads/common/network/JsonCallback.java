/*
 * Adapts the raw string callback into a JSON one: it parses the body, passes a true "success"
 * response's "data" object to the abstract overload, and sends everything else to onError.
 */
package com.tellevo.ads.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析回调，供广告 SDK 内部使用
 */
public abstract class JsonCallback implements Callback {

    /**
     * 广播服务器返回的数据，解析为 JSON 格式
     *
     * @param data 数据
     */
    public abstract void onSuccess(JSONObject data);

    /**
     * Json 解析为核心
     * 当接口返回 status=200 走到这里
     *
     * @param data 广播服务器返回的数据
     */
    @Override
    public void onSuccess(String data) {
        JSONObject serverAd = null;
        try {
            JSONObject server = new JSONObject(data);
            // optBoolean yields false when the field is missing, so a body without "success" is
            // treated as a failure.
            boolean success = server.optBoolean("success");
            if (success) {
                serverAd = server.optJSONObject("data");
                if (serverAd == null) {
                    // A missing or non-object "data" becomes an empty object, so the abstract
                    // onSuccess never receives null.
                    serverAd = new JSONObject();
                }
                onSuccess(serverAd);
            } else {
                onError(server.optString("msg", "The ad server did not return any available ads."));
            }
        } catch (JSONException e) {
            // A body that is not valid JSON gets this fixed message instead of the server's "msg".
            onError("The ad server returned data with exception!");
        }
    }

}
