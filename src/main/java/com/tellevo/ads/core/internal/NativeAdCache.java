/*
 * Holds native ad payloads under generated ids until they are used or expire. saveNativeAd stores
 * a payload, works out its lifetime from the payload's own "expiry" field, and schedules
 * expireCache for that id. Later, NativeAdListenerWrapper takes the payload out and registers a
 * CacheTimeoutListener under the same id. The three maps share one key, and expireCache clears all
 * three, so no id outlives its timer.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.common.utils.StringUtils;
import com.tellevo.ads.core.ad.nativead.NativeAdImpl;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide store of native ad payloads keyed by generated ids, with a timeout and an optional
 * expiry listener per id. The maps are concurrent, because expiry runs on the main thread, while
 * NativeAdListenerWrapper removes payloads from a worker thread.
 */
public final class NativeAdCache {
    public static final NativeAdCache INSTANCE = new NativeAdCache();
    /**
     * Maps each id to the raw payload string. The entry is removed either when the ad is parsed or
     * when it expires.
     */
    public final ConcurrentHashMap<String, String> payloads = new ConcurrentHashMap<>();
    /**
     * Maps each id to its lifetime in milliseconds.
     */
    public final ConcurrentHashMap<String, Long> timeouts = new ConcurrentHashMap<>();
    /**
     * Holds entries only for ids whose payload was parsed into an ad. If the ad never loads, the
     * id has no listener here.
     */
    public final ConcurrentHashMap<String, CacheTimeoutListener> timeoutListeners = new ConcurrentHashMap<>();

    /**
     * 过期缓存数据
     *
     * @param id 缓存数据标识
     */
    public final void expireCache(String id) {
        // remove can still return null if another thread took the entry after containsKey, hence
        // the null check below.
        if (timeoutListeners.containsKey(id)) {
            final CacheTimeoutListener cacheTimeoutListener = timeoutListeners.remove(id);
            if (cacheTimeoutListener != null) {
                AdsLog.iTag("cache", "native id: %s, timeout listener was called", id);
                AdsLog.iTag("NativeAd", "onCacheExpired");
                final NativeAdImpl nativeAd = cacheTimeoutListener.nativeAd;
                // Expiry detaches the view the ad was registered on, so the stale ad no longer
                // holds it.
                if (nativeAd.registeredView != null) {
                    nativeAd.registeredView = null;
                }
            }
        }
        // These run whether or not a listener existed. Removing a payload that was already taken
        // by the parser does nothing.
        payloads.remove(id);
        timeouts.remove(id);
    }

    /**
     * 保存Native广告信息
     *
     * @param value 广告信息
     * @return 返回保存的标记
     */
    public final String saveNativeAd(String value) {
        // A blank payload is not stored, no timer is set, and the caller gets null.
        if (StringUtils.isNotBlank(value)) {
            // 创建缓存数据标识
            final String id = "wgt_" + UUID.randomUUID().toString();
            AdsLog.iTag("cache", "native save id: " + id);

            // 缓存数据
            payloads.put(id, value);

            // 初始化失效时间
            long timeoutTime = 30 * 1000L;
            try {
                final JSONObject json = new JSONObject(value);
                // 秒为单位，需要先转成毫秒
                final long expiry = json.optLong("expiry");
                // expiry is in seconds. For example, "expiry": 120 gives 120000 ms. A missing,
                // zero, negative or non-numeric expiry, or a payload that is not JSON, keeps the
                // 30000 ms default.
                timeoutTime = expiry > 0L ? expiry * 1000L : timeoutTime;
            } catch (JSONException ignored) {
            }
            AdsLog.iTag("cache", "native id: %s, get timeoutTime: %d", id, timeoutTime);
            // 缓存失效时长
            timeouts.put(id, timeoutTime);
            // 定时任务，在缓存失效后执行
            long delay = 30 * 1000L;
            if (timeouts.containsKey(id)) {
                final Long storedTimeout = timeouts.get(id);
                if (storedTimeout != null) {
                    delay = storedTimeout;
                }
            }
            // Schedules the expiry exactly once per save, after the lifetime just stored.
            TaskManager.getInstance().runMainThreadDelayed(() -> expireCache(id), delay);
            return id;
        }
        return null;
    }
}
