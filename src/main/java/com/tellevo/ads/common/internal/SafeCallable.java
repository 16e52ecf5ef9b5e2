/*
 * Wraps a Callable so that any Throwable, Errors included, is logged and turned into a null
 * result.
 */
package com.tellevo.ads.common.internal;

import com.tellevo.ads.common.log.AdsLog;

import java.util.concurrent.Callable;

public final class SafeCallable<T> implements Callable<T> {
  public final Callable<T> callable;

  public SafeCallable(Callable<T> callable) {
    this.callable = callable;
  }

  /**
   * A null return is ambiguous: the wrapped callable either returned null or failed.
   */
  @Override
  public T call() {
    T result = null;
    try {
      result = callable.call();
    } catch (Throwable t) {
      AdsLog.e("Callable error [%s] of type [%s]", t.getMessage(), t.getClass().getCanonicalName());
    }

    return result;
  }
}
