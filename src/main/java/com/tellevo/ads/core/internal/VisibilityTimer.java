package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.log.AdsLog;

/**
 * Counts continuous visibility in 250 ms steps, assuming one call per 250 ms tick. Four visible
 * ticks in a row reach 1000 ms; any invisible tick resets the count.
 */
public final class VisibilityTimer {
    public final NativeImageLoader tracker;

    public long elapsedMillis;

    public VisibilityTimer(NativeImageLoader impressionTracker) {
        this.tracker = impressionTracker;
        this.elapsedMillis = 0;
    }

    public final void updateVisibility(boolean visible) {
        if (visible) {
            this.elapsedMillis += 250;
        } else {
            this.elapsedMillis = 0;
        }

        if (this.elapsedMillis >= 1000) {
            NativeImageLoader trackerUrl = tracker;
            // The lock and the impressionTracked flag make the impression URL fire at most once
            // per tracker. The timer is then removed from pending so it stops being ticked.
            synchronized (trackerUrl) {
                if (!trackerUrl.impressionTracked) {
                    AdsLog.iTag("ImpressionTracker", "start tracking...");
                    if (NetworkRetryManager.instance == null) {
                        NetworkRetryManager.instance = new NetworkRetryManager();
                    }
                    NetworkRetryManager.instance.addImpressionUrl(trackerUrl.context, trackerUrl.impressionUrl, new TrackerCompleteListener(trackerUrl));
                    ViewVisibilityTracker viewTracker = trackerUrl.viewTracker;
                    VisibilityTimer timer = trackerUrl.visibilityTimer;
                    viewTracker.pending.remove(timer);
                    trackerUrl.visibilityTimer = null;
                    trackerUrl.impressionTracked = true;
                }
            }
        }
    }
}
