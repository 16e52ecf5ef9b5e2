/*
 * Relays the completion of an impression URL hit. It logs the tracker's impression URL, then
 * notifies the tracker's own listener if one is set at that moment.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.log.AdsLog;

public final class TrackerCompleteListener implements ImpressionListener {

    public final NativeImageLoader tracker;

    public TrackerCompleteListener(NativeImageLoader impressionTracker) {
        tracker = impressionTracker;
    }

    @Override
    public final void onComplete() {
        AdsLog.iTag("ImpressionTracker", "tracker %s was completed!", new Object[] { tracker.impressionUrl });
        ImpressionListener impressionListener = tracker.impressionListener;
        if (impressionListener != null) {
            impressionListener.onComplete();
        }
    }
}
