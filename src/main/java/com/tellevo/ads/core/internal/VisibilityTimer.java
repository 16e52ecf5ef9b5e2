/*
 * Counts how long an ad view stays visible and sends its impression once. Each updateVisibility
 * call adds 250 ms while visible and resets to 0 on any hidden report. Four visible calls in a row
 * therefore reach the 1000 ms threshold.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.log.AdsLog;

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
            // Locks on the tracker so the impressionTracked flag is checked and set under one
            // lock, and the impression URL is queued at most once per tracker.
            synchronized (tracker) {
                if (!tracker.impressionTracked) {
                    AdsLog.iTag("ImpressionTracker", "start tracking...");
                    if (NetworkRetryManager.instance == null) {
                        NetworkRetryManager.instance = new NetworkRetryManager();
                    }
                    NetworkRetryManager.instance.addImpressionUrl(tracker.context, tracker.impressionUrl, new TrackerCompleteListener(tracker));
                    // The timer then removes itself from the view tracker's pending set and from
                    // the tracker.
                    tracker.viewTracker.pending.remove(tracker.visibilityTimer);
                    tracker.visibilityTimer = null;
                    tracker.impressionTracked = true;
                }
            }
        }
    }
}
