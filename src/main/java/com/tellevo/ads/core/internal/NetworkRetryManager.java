package com.tellevo.ads.core.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IRequestService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

/**
 * The {@code NetworkRetryManager} class manages the retry mechanism for failed network requests.
 * It allows adding a retry result tracking URL and ensures the request is retried periodically
 * until it either succeeds or exceeds the maximum number of allowed retries.
 */
public final class NetworkRetryManager {

    static final String TAG = "NetworkManager";

    // Items retried this many times are dropped from the queue.
    static final int MAX_RETRY_COUNT = 3;

    public static NetworkRetryManager instance;

    public final IRequestService requestService;

    /**
     * FIFO: RetryTask takes index 0 and failures are appended at the end.
     */
    public final ArrayList<RetryItem> retryQueue;

    public Timer timer;

    public final boolean hasNetworkPermission;

    /**
     * One slot each: a later add replaces the earlier callback, which then never fires.
     */
    public ImpressionListener impressionListener;
    public ClickListener clickListener;

    /**
     * Constructs a new NetworkRetryManager, looking up the request service and
     * checking whether the network state permission is granted.
     */
    public NetworkRetryManager() {
        requestService = ModuleManager.getInstance().getService(IRequestService.class);

        retryQueue = new ArrayList<>();

        Context context = AppContextHolder.getContext();
        if (context != null) {
            // Without ACCESS_NETWORK_STATE, RetryTask skips the connectivity check and sends
            // anyway.
            boolean checkPermission = true;
            if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                    context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                checkPermission = false;
            }
            hasNetworkPermission = checkPermission;
        } else {
            // No app context, so assume the permission is granted and let RetryTask query
            // ConnectivityManager.
            hasNetworkPermission = true;
        }
    }

    /**
     * Adds a URL for tracking impressions to the retry queue if the initial request fails.
     *
     * @param context      The context.
     * @param retryUrl     The URL to retry tracking impressions.
     * @param eventCallback The listener to notify upon completion of the tracking request.
     */
    public synchronized void addImpressionUrl(Context context, String retryUrl, ImpressionListener eventCallback) {
        AdsLog.i("Adding Impression URL for Network Retry");
        this.impressionListener = eventCallback;

        // The URL is queued before the timer starts, so the first run at delay 0 does not see an
        // empty queue and stop.
        retryQueue.add(new RetryItem(retryUrl));
        startTimer(context);
    }

    /**
     * Adds a URL for tracking clicks to the retry queue if the initial request fails.
     *
     * @param context        The context.
     * @param retryUrl       The URL to retry tracking clicks.
     * @param eventCallback  The listener to notify upon completion of the click tracking request.
     */
    public synchronized void addClickUrl(Context context, String retryUrl, ClickListener eventCallback) {
        AdsLog.i("Adding Click URL for Network Retry");
        this.clickListener = eventCallback;

        retryQueue.add(new RetryItem(retryUrl));
        startTimer(context);
    }

    private void startTimer(Context context) {
        // Only one timer runs at a time. Later adds share it, and their context argument is
        // ignored. The weak reference lets the context be collected, which stops the task.
        if (timer == null) {
            WeakReference<Context> contextRef = new WeakReference<>(context);
            RetryTask retryTask = new RetryTask(this, contextRef);
            timer = new Timer();
            // Runs first immediately, then every 10000 ms (10 s).
            timer.schedule(retryTask, 0, 10000);
        }
    }

    /**
     * Called from RetryTask on the timer thread. A cancelled Timer cannot be rescheduled, so it is
     * nulled for startTimer to create a new one.
     */
    void stopTimer() {
        AdsLog.iTag(TAG, "stopTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
