/*
 * Forwards string responses and error reasons to an IRequestService listener directly on whichever
 * thread the network layer calls back on, with no main-thread hop, unlike RequestJsonCallback.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.network.Callback;
import com.tellevo.ads.common.service.IRequestService;

/**
 * Implementation of {@link Callback} for processing string-based network responses.
 */
class RequestStringCallback implements Callback {

    public final IRequestService.RequestListener listener;

    public RequestStringCallback(IRequestService.RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        listener.onSuccess(response);
    }

    @Override
    public void onError(String reason) {
        listener.onFailed(reason);
    }
}
