/*
 * Splits a URL string with java.net.URI into scheme, host, port, path segments and query
 * parameters, the parts that UrlBuilder reads.
 */
package com.tellevo.ads.common.internal;

import java.net.URI;
import java.util.ArrayList;

public final class ParsedUrl {
    public final String scheme;
    public final String host;
    public final int port;

    // path segments
    public final ArrayList<String> pathSegments;
    public final QueryParams query;

    public ParsedUrl(String url) {
        // URI.create throws IllegalArgumentException when the string is not valid URI syntax.
        URI uri = URI.create(url);

        this.scheme = uri.getScheme();
        this.host = uri.getHost();

        int rawPort = uri.getPort();
        this.port = rawPort > 0 ? rawPort : 80;

        String rawPath = uri.getRawPath();
        this.pathSegments = UrlBuilder.parsePathSegments(rawPath);

        String rawQuery = uri.getRawQuery();
        this.query = UrlBuilder.parseQuery(rawQuery);
    }
}
