package com.tellevo.ads.core.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * A {@link TimerTask} that processes the retry queue of failed network tracking requests.
 * It attempts to retry failed requests up to a specified number of times when the device has network connectivity.
 *
 * This task runs periodically (as defined by the scheduler) and ensures that failed requests are retried
 * under appropriate conditions.
 */
public final class RetryTask extends TimerTask {

    public final NetworkRetryManager manager;

    public final WeakReference<Context> contextRef;

    /**
     * Constructs a new RetryTask.
     *
     * @param manager    The parent NetworkRetryManager instance.
     * @param contextRef A weak reference to the context.
     */
    public RetryTask(NetworkRetryManager manager, WeakReference<Context> contextRef) {
        this.manager = manager;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        // The context was collected, so stop the timer; queued items stay until a later add
        // restarts it.
        Context context = contextRef.get();
        if (context == null) {
            manager.stopTimer();
            return;
        }

        // The timer stops on an empty queue; the next addImpressionUrl or addClickUrl starts a new
        // one.
        if (manager.retryQueue.isEmpty()) {
            manager.stopTimer();
            return;
        }

        while (!manager.retryQueue.isEmpty()) {
            // Connectivity is checked only when ACCESS_NETWORK_STATE is granted; without it, items
            // are sent regardless.
            if (manager.hasNetworkPermission) {
                // Check if device is connected
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    // Offline: the remaining items wait for the next tick.
                    break;
                }
            }

            // Removed before the limit check, so items at the limit, or with no request service,
            // are discarded.
            RetryItem retryItem = manager.retryQueue.remove(0);
            if (retryItem.retryCount < NetworkRetryManager.MAX_RETRY_COUNT) {
                if (manager.requestService != null) {
                    manager.requestService.request(retryItem.url, new TrackerRequestListener(this, retryItem));
                }
            }
        }
    }
}
