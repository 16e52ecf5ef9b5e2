/*
 * Static entry points that parse a URL string and start a Request.Builder set to GET or POST. The
 * caller configures and sends the request through the returned builder.
 */
package com.tellevo.ads.common.network;

import com.tellevo.ads.common.internal.ParsedUrl;
import com.tellevo.ads.common.internal.UrlBuilder;
import com.tellevo.ads.common.internal.HttpMethod;
import com.tellevo.ads.common.internal.Request;

/**
 * 简单的广播请求的网络库
 * 支持：
 *      GET、POST 请求；
 *      异步回调
 */
public class HttpClient {

    public static Request.Builder get(String url) {
        return new Request.Builder(new UrlBuilder(new ParsedUrl(url)), HttpMethod.GET);
    }

    public static Request.Builder post(String url) {
        return new Request.Builder(new UrlBuilder(new ParsedUrl(url)), HttpMethod.POST);
    }

}
