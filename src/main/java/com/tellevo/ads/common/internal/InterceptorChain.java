/*
 * Passes a request along an ordered list of interceptors. Each proceed call builds a new chain one
 * position further on, then calls the interceptor at the current index with that chain, so an
 * interceptor forwards by calling proceed on the chain it receives.
 */
package com.tellevo.ads.common.internal;

import java.io.IOException;
import java.util.List;

public final class InterceptorChain {
  public final List<Interceptor> interceptors;
  public final Request request;
  public final int index;

  public InterceptorChain(List<Interceptor> interceptors, int index, Request request) {
    this.interceptors = interceptors;
    this.request = request;
    this.index = index;
  }

  public Response proceed(Request request) throws IOException {
    if (index > interceptors.size()) {
      throw new RuntimeException("Interceptors Index Has Error!");
    }

    InterceptorChain realChain = new InterceptorChain(interceptors, index + 1, request);
    Interceptor interceptor = interceptors.get(index);

    return interceptor.intercept(realChain);
  }
}
