package com.tellevo.ads.core.internal;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * One visibility check of the tracked view, run on the main thread: every pending timer is told
 * whether the view is on screen now.
 */
public final class ViewPollTask implements Runnable {
    public final ViewVisibilityTracker tracker;

    public ViewPollTask(ViewVisibilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        View v = tracker.viewRef.get();
        boolean visible = v != null && v.isShown() && v.getWindowVisibility() == View.VISIBLE
                && v.getGlobalVisibleRect(new Rect());
        // A copy, since a timer that fires removes itself from pending.
        ArrayList timers = new ArrayList(tracker.pending);
        for (Object timer : timers) {
            ((VisibilityTimer) timer).updateVisibility(visible);
        }
    }
}
