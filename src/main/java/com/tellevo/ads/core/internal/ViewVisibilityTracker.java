package com.tellevo.ads.core.internal;

import android.view.View;

import com.tellevo.ads.common.task.TaskManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Periodically posts a poll task to a view while the view is still alive.
 */
public final class ViewVisibilityTracker {

    public boolean started = false;

    public ScheduledExecutorService executor;
    public ViewPollTask pollTask;

    public final WeakReference<View> viewRef;
    public final ArrayList pending;

    /**
     * Constructs a new {@code ViewVisibilityTracker} and starts polling.
     *
     * @param view the view to be tracked
     */
    public ViewVisibilityTracker(View view) {
        // Weak, so the tracker does not keep the view alive; once the view is collected, polling
        // ends.
        this.viewRef = new WeakReference<>(view);
        this.pending = new ArrayList<>();
        start();
    }

    public void start() {
        // Idempotent. started is never reset, so after the executor shuts down this instance
        // cannot poll again.
        if (started) return;
        started = true;

        pollTask = new ViewPollTask(this);
        executor = Executors.newSingleThreadScheduledExecutor();
        // Starts immediately, then runs every 250 ms (4 times per second). Each live tick posts
        // pollTask to the view's own message queue.
        executor.scheduleAtFixedRate(() -> {
            View v = viewRef.get();
            if (v == null) {
                // View was collected: run the task once more on the main thread and stop polling.
                TaskManager.getInstance().runMainThread(pollTask);
                executor.shutdownNow();
                return;
            }
            v.post(pollTask);
        }, 0, 250, TimeUnit.MILLISECONDS);
    }
}
