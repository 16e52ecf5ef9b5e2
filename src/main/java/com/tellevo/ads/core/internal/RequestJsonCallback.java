/*
 * Adapts the network layer's JSON callback to an IRequestService listener. Both the parsed result
 * and the error reason are handed to the listener through TaskManager's main-thread runner rather
 * than on the thread that invoked the callback.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.network.JsonCallback;
import com.tellevo.ads.common.service.IRequestService;
import com.tellevo.ads.common.task.TaskManager;

import org.json.JSONObject;

/**
 * Implementation of {@link JsonCallback} for handling JSON responses.
 */
class RequestJsonCallback extends JsonCallback {

    public final IRequestService.RequestListener listener;

    public RequestJsonCallback(IRequestService.RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        TaskManager.getInstance().runMainThread(() -> {
            listener.onSuccess(result);
        });
    }

    @Override
    public void onError(String reason) {
        TaskManager.getInstance().runMainThread(() -> {
            listener.onFailed(reason);
        });
    }
}
