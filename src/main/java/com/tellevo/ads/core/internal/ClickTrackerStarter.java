package com.tellevo.ads.core.internal;

import android.content.Context;

import com.tellevo.ads.common.log.AdsLog;

/**
 * Registers the click URL for one placement at most once per instance.
 */
public final class ClickTrackerStarter {
    public final Context appContext;
    public final String placementId;
    public boolean started = false;

    public ClickTrackerStarter(Context context, String placementId) {
        // Holds the application context so the starter does not keep an Activity alive.
        this.appContext = context.getApplicationContext();
        this.placementId = placementId;
    }

    /**
     * Because of synchronized and the started flag, repeated or concurrent calls register the
     * click URL only once.
     */
    public synchronized void startTracking() {
        if (started) {
            return;
        }
        AdsLog.iTag("ClickTracker", "start tracking...");
        if (NetworkRetryManager.instance == null) {
            NetworkRetryManager.instance = new NetworkRetryManager();
        }
        NetworkRetryManager.instance.addClickUrl(appContext, placementId, () -> {
            AdsLog.iTag("ClickTracker", "tracker %s was completed!", placementId);
        });
        // The flag is set only after addClickUrl returns, so if registration throws, a later call
        // tries again.
        started = true;
    }
}
