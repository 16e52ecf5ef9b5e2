/*
 * Holds one shared set of executors: main thread, work, request and scheduled. Callers hand each
 * Runnable to the executor that matches its purpose. runScheduleThread is the only blocking call;
 * it waits for its callable for up to the given timeout.
 */
package com.tellevo.ads.common.task;

import com.tellevo.ads.common.internal.MainThreadExecutor;
import com.tellevo.ads.common.internal.RequestExecutor;
import com.tellevo.ads.common.internal.SafeCallable;
import com.tellevo.ads.common.internal.ScheduledExecutorHolder;
import com.tellevo.ads.common.internal.WorkExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TaskManager {

    public final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
    public final WorkExecutor workThreadExecutor = new WorkExecutor();
    public final RequestExecutor requestThreadExecutor = new RequestExecutor();
    public final ScheduledExecutorHolder scheduleThreadExecutor = new ScheduledExecutorHolder();
    /**
     * Assigned once in the static initializer, so the instance exists as soon as the class is
     * initialized.
     */
    public static final TaskManager sInstance;

    static {
        sInstance = new TaskManager();
    }

    public static TaskManager getInstance() {
        return sInstance;
    }

    public void runMainThread(Runnable runnable) {
        mainThreadExecutor.execute(runnable);
    }

    public void runMainThreadDelayed(Runnable runnable, long delay) {
        // Posts straight to the executor's handler and skips execute; postDelayed runs the task
        // after at least delay milliseconds.
        mainThreadExecutor.handler.postDelayed(runnable, delay);
    }

    public void runWorkThread(Runnable runnable) {
        workThreadExecutor.executor.execute(runnable);
    }

    public void runRequestThread(Runnable runnable) {
        requestThreadExecutor.executor.execute(runnable);
    }

    public <R> R runScheduleThread(Callable<R> callable, long timeout) {
        // The callable is scheduled with zero delay, wrapped in SafeCallable, and the calling
        // thread then waits on its future.
        Future<R> future = scheduleThreadExecutor.executor.schedule(new SafeCallable<>(callable), 0, TimeUnit.MILLISECONDS);
        try {
            // For example, with a timeout of 500 and a callable that takes 800 ms, get throws
            // TimeoutException. A timeout of 0 gives null unless the task has already finished.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // Timeout, interruption and failure all return null, the same as a callable that
            // returns null; an interruption stays flagged on the thread. The scheduled task
            // itself is not cancelled.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }
}
