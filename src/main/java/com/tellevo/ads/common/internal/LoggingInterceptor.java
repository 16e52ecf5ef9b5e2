/*
 * Logs a request and its response under the tag HTTP around a call to chain.proceed, then returns
 * that response unchanged.
 */
package com.tellevo.ads.common.internal;

import android.text.TextUtils;

import com.tellevo.ads.common.log.AdsLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 拦截器实现类，打印网络请求的请求地址和响应数据和网络请求耗时
 */
public final class LoggingInterceptor implements Interceptor {
    @Override
    public final Response intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request;
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method.name()).append(" ").append(request.url);
        // Body size is logged only for POST, but the body content is logged for every method other
        // than GET.
        if (request.method == HttpMethod.POST) {
            sb.append(" (").append(request.body.contentLength()).append("-byte body)");
        }

        AdsLog.iTag("HTTP", sb.toString());
        if (request.method == HttpMethod.GET) {
            AdsLog.iTag("HTTP", "--> END " + request.method.name());
        } else {
            AdsLog.iTag("HTTP", request.body.content);
            AdsLog.iTag("HTTP", "--> END " + request.method.name());
        }

        Response response;
        // Timing covers only chain.proceed, that is, the rest of the chain and the network call. A
        // failure is logged with its exception and rethrown as is.
        long startNs = System.nanoTime();
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            AdsLog.iTag("HTTP", "<-- HTTP FAILED: " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        String responseBody = response.body;
        String bodySize = responseBody.length() + "-byte";
        AdsLog.iTag("HTTP", "<-- " + response.code + ' ' + request.url + " (" + tookMs + "ms, " + bodySize + " body)");
        // An empty response body logs only the end marker; otherwise the full body text is logged
        // before the marker.
        if (TextUtils.isEmpty(responseBody)) {
            AdsLog.iTag("HTTP", "<-- END HTTP");
        } else {
            AdsLog.iTag("HTTP", responseBody);
            AdsLog.iTag("HTTP", "<-- END HTTP (" + responseBody.length() + "-byte body)");
        }
        return response;
    }
}
