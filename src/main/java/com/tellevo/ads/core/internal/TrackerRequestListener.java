package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.service.IRequestService;

/**
 * Internal implementation of {@link IRequestService.RequestListener} to handle success or failure
 * of network tracking requests.
 * On failure, it requeues the tracking request for a retry.
 * On success, it notifies the registered impression or click listeners.
 */
public final class TrackerRequestListener implements IRequestService.RequestListener<String> {

    public final RetryTask retryTask;
    public final RetryItem retryItem;

    /**
     * Creates a new TrackerRequestListener instance.
     *
     * @param retryTask The retry task that issued the request.
     * @param retryItem The retry item representing the request to track.
     */
    public TrackerRequestListener(RetryTask retryTask, RetryItem retryItem) {
        this.retryTask = retryTask;
        this.retryItem = retryItem;
    }

    /**
     * Called when the tracking request fails.
     * Increases the retry count for the item and adds it back to the retry queue.
     *
     * @param reason The reason for failure.
     */
    @Override
    public void onFailed(String reason) {
        AdsLog.iTag(NetworkRetryManager.TAG, "Tracker onFailed: %s", retryItem.url);
        AdsLog.iTag(NetworkRetryManager.TAG, "Tracker onFailed reason:  %s", reason);

        // The count rises before requeueing. RetryTask drops the item without sending it once the
        // count reaches MAX_RETRY_COUNT.
        retryItem.retryCount++;
        // A synchronous failure, such as the request service reporting no network, requeues the
        // item while RetryTask's loop is still running. It is then retried in the same tick until
        // it hits the limit.
        retryTask.manager.retryQueue.add(retryItem);
    }

    /**
     * Called when the tracking request succeeds.
     * Notifies any registered impression or click listeners.
     *
     * @param success The response body.
     */
    @Override
    public void onSuccess(String success) {
        NetworkRetryManager manager = retryTask.manager;

        // Any successful item fires whichever listeners are set, not just the one added with this
        // URL. Each is cleared after firing, so it fires at most once.
        if (manager.impressionListener != null) {
            AdsLog.iTag(NetworkRetryManager.TAG, "Impression Tracker Success: %s", retryItem.url);
            manager.impressionListener.onComplete();
            manager.impressionListener = null;
        }

        if (manager.clickListener != null) {
            AdsLog.iTag(NetworkRetryManager.TAG, "Click Tracker Success: %s", retryItem.url);
            manager.clickListener.onClick();
            manager.clickListener = null;
        }
    }
}
