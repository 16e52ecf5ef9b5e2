/*
 * Builds an HTTP request through a fluent builder and runs it through an interceptor chain.
 * Request.Builder collects URL path segments, query values, headers, POST body fields and
 * timeouts. execute hands runRequest to TaskManager; runRequest freezes the builder into a
 * Request, puts an optional LoggingInterceptor in front of HttpUrlConnectionFetcher, and reports
 * the Response to a Callback. Body fields are gathered only for POST, and the whole body is sent
 * as one JSON object.
 */
package com.tellevo.ads.common.internal;

import android.text.TextUtils;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.network.Callback;
import com.tellevo.ads.common.task.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class Request {
    public final String url;
    public final HashMap<String, Object> headers;
    public final RequestBody body;
    public final int connectTimeout;
    public final int readTimeout;
    public final HttpMethod method;
    public final Object tag;

    /**
     * Snapshots the builder: the URL is rendered to a string and the body parameters are encoded
     * as JSON. The headers field is the builder's own map, not a copy, so later addHeader calls on
     * the builder show through.
     */
    public Request(Builder builder) {
        url = new UrlBuilder(builder.url).toString();
        method = builder.method;
        headers = builder.headers;

        LinkedHashMap<String, Object> params = builder.body.params;
        // For GET, param calls add nothing, so the body is the JSON of an empty map, "{}".
        String encoded = new JSONObject(params).toString();
        body = new RequestBody(encoded);

        connectTimeout = builder.connectTimeoutMillis;
        readTimeout = builder.readTimeoutMillis;
        tag = builder.tagValue;
    }

    public static final class Builder {
        public final HttpMethod method;
        public final ParsedUrl url;
        public final HashMap headers = new HashMap<>();

        public final QueryParams body;

        public int connectTimeoutMillis = 5 * 1000;

        public int readTimeoutMillis = 5 * 1000;

        public Object tagValue;

        public Builder(UrlBuilder urlBuilder, HttpMethod method) {
            this.url = new ParsedUrl(urlBuilder.toString());
            this.method = method;
            body = new QueryParams();
        }

        /**
         * Appends a query pair to the parsed URL. The typed overloads below convert their value to
         * a string and delegate here.
         */
        public Builder query(String name, String value) {
            url.query.add(name, value);
            return this;
        }

        public Builder query(String name, boolean value) {
            return query(name, Boolean.toString(value));
        }

        public Builder query(String name, int value) {
            return query(name, Integer.toString(value));
        }

        public Builder query(String name, long value) {
            return query(name, Long.toString(value));
        }

        /**
         * A null or empty map is ignored. Every value must be non-null, because toString is called
         * on it.
         */
        public Builder query(Map<String, Object> params) {
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    url.query.add(entry.getKey(), entry.getValue().toString());
                }
            }
            return this;
        }

        /**
         * Each call appends one path segment to the parsed URL, in call order.
         */
        public Builder path(String value) {
            url.pathSegments.add(value);
            return this;
        }

        public Builder path(boolean value) {
            return path(Boolean.toString(value));
        }

        public Builder path(int value) {
            return path(Integer.toString(value));
        }

        /**
         * An empty key or a null value is silently skipped. A repeated key replaces the earlier
         * value.
         */
        public Builder addHeader(String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                headers.put(key, value);
            }
            return this;
        }

        public Builder removeHeader(String key) {
            if (!TextUtils.isEmpty(key)) {
                headers.remove(key);
            }
            return this;
        }

        public Builder tag(Object value) {
            tagValue = value;
            return this;
        }

        /**
         * Every param overload does nothing unless the builder was created with POST. Keys whose
         * value cannot be read are skipped one at a time.
         */
        public Builder param(JSONObject body) {
            if (this.method == HttpMethod.POST) {
                if (body != null) {
                    Iterator<String> keys = body.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            this.body.add(key, body.get(key));
                        } catch (JSONException ignore) {
                        }
                    }
                }
            }
            return this;
        }

        public Builder param(Map<String, Object> params) {
            if (this.method == HttpMethod.POST) {
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        this.body.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            return this;
        }

        /**
         * A string that is not valid JSON leaves the body unchanged, and no error is reported.
         */
        public Builder param(String json) {
            if (this.method == HttpMethod.POST) {
                try {
                    JSONObject object = new JSONObject(json);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            this.body.add(key, object.get(key));
                        } catch (JSONException ignore) {
                        }
                    }
                } catch (JSONException ignore) {

                }
            }
            return this;
        }

        public Builder param(String key, String value) {
            if (this.method == HttpMethod.POST) {
                this.body.add(key, value);
            }
            return this;
        }

        public Builder param(String key, boolean value) {
            if (this.method == HttpMethod.POST) {
                this.body.add(key, Boolean.toString(value));
            }
            return this;
        }

        public Builder param(String key, int value) {
            if (this.method == HttpMethod.POST) {
                this.body.add(key, Integer.toString(value));
            }
            return this;
        }

        public Builder retry(int times) {
            return this;
        }

        public Builder connectTimeout(int time, TimeUnit unit) {
            long timeMs = unit.toMillis(time);
            // Converts to milliseconds and caps at Integer.MAX_VALUE before the int cast. For
            // example, 3 SECONDS gives 3000, while Integer.MAX_VALUE SECONDS is about 2.1e12 and
            // is capped to 2147483647.
            connectTimeoutMillis = (int) Math.min(timeMs, Integer.MAX_VALUE);
            return this;
        }

        public Builder readTimeout(int time, TimeUnit unit) {
            long timeMs = unit.toMillis(time);
            readTimeoutMillis = (int) Math.min(timeMs, Integer.MAX_VALUE);
            return this;
        }

        /**
         * Returns right away; the request and its callback both run inside the task given to
         * TaskManager's request thread.
         */
        public void execute(Callback callback) {
            TaskManager.getInstance().runRequestThread(() -> runRequest(callback));
        }

        /**
         * Builds the request, assembles the interceptors and dispatches synchronously on the
         * calling thread.
         */
        public final void runRequest(Callback callback) {
            try {
                Request request = new Request(this);
                List<Interceptor> interceptors = new ArrayList<>();

                // The logging interceptor is placed first so that it wraps the fetcher in the
                // chain.
                if (AdsLog.isLogEnabled()) {
                    // 自定义的打印拦截器，会拦截网络日志
                    interceptors.add(new LoggingInterceptor());
                }

                // The fetcher is always last; with logging off it is the only interceptor.
                interceptors.add(new HttpUrlConnectionFetcher());

                if (interceptors.size() < 0) {
                    throw new RuntimeException("Interceptors Index Has Error!");
                } else {
                    // The first interceptor is called directly, so the chain it receives starts at
                    // index 1 and its proceed reaches the next interceptor.
                    InterceptorChain realInterceptorChain = new InterceptorChain(interceptors, 1, request);
                    Response response = interceptors.get(0).intercept(realInterceptorChain);
                    // 最终结果回调
                    if (response.code == 200) {
                        callback.onSuccess(response.body);
                    } else {
                        // Every status other than 200, including 201 and 204, arrives here with
                        // the raw response body.
                        callback.onError(response.body);
                    }
                }
            } catch (Throwable throwable) {
                // Catches anything thrown while building, fetching or inside onSuccess itself, so
                // an onSuccess that throws is followed by an onError call. A null message becomes
                // "Request Has Error!".
                callback.onError(throwable.getMessage() == null ? "Request Has Error!" : throwable.getMessage());
            }
        }

    }
}
