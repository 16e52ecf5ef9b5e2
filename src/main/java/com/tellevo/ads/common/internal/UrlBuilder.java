/*
 * Builds and normalizes URL parts. The static parsers turn a raw path into segments and a raw
 * query into ordered QueryParams; ParsedUrl uses them too. The constructor joins a ParsedUrl's
 * segments and parameters back into path and query strings. toString parses those strings again
 * and assembles scheme, host, optional port, path and query into one URL.
 */
package com.tellevo.ads.common.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class UrlBuilder {

    public final String scheme;
    public final String host;
    public final int port;
    public final String path;
    public final String queryString;

    public UrlBuilder(ParsedUrl url) {
        this.scheme = url.scheme;
        this.host = url.host;
        this.port = url.port;

        ArrayList<String> pathSegments = url.pathSegments;
        // A URL with no path segments gets the root path "/"; otherwise each segment is prefixed
        // with '/', so ["a","b"] becomes "/a/b".
        if (pathSegments.isEmpty()) {
            this.path = "/";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String pathSegment : pathSegments) {
                sb.append("/").append(pathSegment);
            }
            this.path = sb.toString();
        }

        LinkedHashMap<String, Object> params = url.query.params;
        StringBuilder queryBuilder = new StringBuilder();
        String key;
        // The loop's update clause appends "&key=value" after each key is read, so the result
        // starts with an extra '&' that is removed below. For example, {a=1, b=2} gives
        // "&a=1&b=2", which becomes "a=1&b=2".
        for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); queryBuilder.append("&").append(key).append("=").append(params.get(key))) {
            key = iterator.next();
        }
        if (queryBuilder.length() > 0) {
            queryBuilder.deleteCharAt(0);
        }
        queryString = queryBuilder.toString();
    }

    public static ArrayList<String> parsePathSegments(String rawPath) {
        ArrayList<String> pathSegments = new ArrayList<>();
        if (rawPath == null || rawPath.isEmpty()) {
            return pathSegments;
        }
        String trimmed = rawPath.trim();
        // Leading and trailing slashes are stripped, and empty parts left by doubled slashes are
        // dropped below; for example, "//a//b/" yields ["a","b"].
        trimmed = trimmed.replaceAll("^/+|/+$", ""); // 去除前后的 '/'
        String[] parts = trimmed.split("/");
        for (String part : parts) {
            if (!part.isEmpty()) {
                pathSegments.add(part);
            }
        }
        return pathSegments;
    }

    public static QueryParams parseQuery(String rawQuery) {
        QueryParams query = new QueryParams();
        if (TextUtils.isEmpty(rawQuery)) {
            return query;
        }
        String trimmed = rawQuery;
        if (trimmed.startsWith("?")) {
            trimmed = trimmed.substring(1);
        }
        String[] parts = trimmed.split("&");
        for (String part : parts) {
            int idx = part.indexOf("=");
            String key = part;
            String value = "";
            // A part is split at its first '='. "a=1" gives key a and value 1, while "a" and "a="
            // both give value "". In "=x" the '=' sits at index 0, so the whole "=x" becomes the
            // key. An empty part from "&&" has an empty key, which QueryParams.add drops.
            if (idx > 0) {
                key = part.substring(0, idx);
                if (idx < part.length() - 1) {
                    value = part.substring(idx + 1);
                }
            }

            query.add(key, value);
        }
        return query;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Path and query are parsed again before output, so empty segments and empty keys are
        // dropped and duplicate keys are merged.
        String actualPath = parsePathSegments(path).isEmpty() ? "/" :
                parsePathSegments(path).stream().map(it -> "/" + it).reduce("", (s1, s2) -> s1 + s2);
        QueryParams actualQuery = parseQuery(queryString);
        StringBuilder queryBuilder = new StringBuilder();
        for(Iterator<String> iterator = actualQuery.params.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            LinkedHashMap<String, Object> params = actualQuery.params;
            queryBuilder.append("&").append(key).append("=").append(params.get(key));
        }

        if (queryBuilder.length() > 0) {
            queryBuilder.deleteCharAt(0);
        }
        String queryStr = queryBuilder.toString();
        String actualQueryString = TextUtils.isEmpty(queryStr) ? "" : '?' + queryStr;
        String portSuffix = port > 0 && port != 80 ? String.format(Locale.US, ":%d", port) : "";
        return scheme + "://" + host + portSuffix + actualPath + actualQueryString;
    }
}
