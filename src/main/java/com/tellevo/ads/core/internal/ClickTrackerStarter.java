package com.tellevo.ads.core.internal;

import android.content.Context;

import com.tellevo.ads.common.log.AdsLog;

/**
 * Registers one click tracker URL at most once per instance.
 */
public final class ClickTrackerStarter {
    public final Context appContext;
    public final String trackerUrl;
    public boolean started = false;

    public ClickTrackerStarter(Context context, String trackerUrl) {
        // Holds the application context so the starter does not keep an Activity alive.
        this.appContext = context.getApplicationContext();
        this.trackerUrl = trackerUrl;
    }

    /**
     * Because of synchronized and the started flag, repeated or concurrent calls register the
     * tracker URL only once.
     */
    public synchronized void startTracking() {
        if (started) {
            return;
        }
        AdsLog.iTag("ClickTracker", "start tracking...");
        if (NetworkRetryManager.instance == null) {
            NetworkRetryManager.instance = new NetworkRetryManager();
        }
        NetworkRetryManager.instance.addClickUrl(appContext, trackerUrl, () -> {
            AdsLog.iTag("ClickTracker", "tracker %s was completed!", trackerUrl);
        });
        // The flag is set only after addClickUrl returns, so if registration throws, a later call
        // tries again.
        started = true;
    }
}
