/*
 * Owns a scheduled executor with one thread, named wgt-schedule-pool-1 by NamedThreadFactory;
 * rejected tasks are only logged.
 */
package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.log.AdsLog;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ScheduledExecutorHolder {
  public final ScheduledThreadPoolExecutor executor;

  public ScheduledExecutorHolder() {
    executor = new ScheduledThreadPoolExecutor(
        1,
        new NamedThreadFactory("schedule"),
        (r, executor) -> AdsLog.e("Runnable [%s] rejected from [%s] ", r.toString(), "schedule")
    );
  }
}
