/*
 * One step of a request chain: it takes the chain's request and returns a Response or throws
 * IOException.
 */
package com.tellevo.ads.common.internal;

import java.io.IOException;

/**
 * 网络拦截器
 */
public interface Interceptor {
    Response intercept(InterceptorChain chain) throws IOException;
}
