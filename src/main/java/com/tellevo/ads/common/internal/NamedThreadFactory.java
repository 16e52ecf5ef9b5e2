/*
 * Creates the daemon worker threads for the request and schedule pools. Each thread is named from
 * a prefix and a per-factory counter starting at 1, and uncaught errors are logged through AdsLog.
 */
package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.log.AdsLog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
  public final String prefix;
  public final AtomicInteger threadNumber = new AtomicInteger(1);

  public NamedThreadFactory(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public Thread newThread(Runnable r) {
    final Thread t = new Thread(r);
    // NORM_PRIORITY is 5, so these threads run at priority 9.
    t.setPriority(Thread.NORM_PRIORITY + 4);
    // With prefix "Request" the first thread is "wgt-request-pool-1" and the next
    // "wgt-request-pool-2".
    t.setName("wgt-" + prefix.toLowerCase() + "-pool-" + threadNumber.getAndIncrement());
    t.setDaemon(true);
    t.setUncaughtExceptionHandler((thread, e) -> {
      AdsLog.eTag("ThreadFactory","Thread [" + thread.getName() + "] with error [" + e.getMessage() + "]");
    });
    return t;
  }
}
