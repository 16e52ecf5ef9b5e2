/*
 * Wraps a bounded thread pool, sized from the CPU count, that runs network requests. Tasks that
 * exceed the pool and its queue of 128 are only logged, and that log appears only when debug is
 * set.
 */
package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.log.AdsLog;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestExecutor implements Executor {
  public static final int processorCount = Runtime.getRuntime().availableProcessors();
  public final ThreadPoolExecutor executor;

  public RequestExecutor() {
    // With 8 processors the core size is max(2, min(7, 4)) = 4 and the maximum is 17; with 2
    // processors they are 2 and 5. Threads above the core size start only once 128 tasks are
    // queued.
    executor = new ThreadPoolExecutor(
        Math.max(2, Math.min(processorCount - 1, 4)),
        processorCount * 2 + 1,
        60, TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(128),
        new NamedThreadFactory("Request"),
        (r, executor) -> AdsLog.e("Runnable [%s] rejected from [%s] ", r.toString(), "Request")
    );

    // Even core threads exit after 60 idle seconds.
    executor.allowCoreThreadTimeOut(true);
  }

  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }
}
