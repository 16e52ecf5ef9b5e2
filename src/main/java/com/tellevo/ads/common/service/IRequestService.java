/*
 * Declares a request service with two calls. The URL-only request delivers a String, while the
 * request with content delivers a JSONObject, and both report a reason string on failure.
 */
package com.tellevo.ads.common.service;

import android.content.Context;

import com.tellevo.ads.common.module.spi.IService;

import org.json.JSONObject;

public interface IRequestService extends IService {
    void init(Context context);

    void request(String url, RequestListener<String> requestListener);

    void request(String url, String content, RequestListener<JSONObject> requestListener);

    interface RequestListener<T> {
        void onFailed(String reason);

        void onSuccess(T obj);
    }
}
