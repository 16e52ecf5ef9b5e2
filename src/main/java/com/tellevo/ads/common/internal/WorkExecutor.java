/*
 * Runs submitted tasks one at a time, in order, on a single worker thread named through
 * NamedThreadFactory("Work").
 */
package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.log.AdsLog;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkExecutor implements Executor {

    public final ThreadPoolExecutor executor;

    public WorkExecutor() {
        // The queue holds up to 128 waiting tasks. When the worker is busy and the queue is full,
        // a new task is logged as rejected and dropped, and execute returns without an exception.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(128), new NamedThreadFactory("Work"),
                (r, executor) -> AdsLog.e("Runnable [%s] rejected from [%s] ", r.toString(), "Work"));
    }

    @Override
    public final void execute(Runnable command) {
        executor.execute(command);
    }
}
