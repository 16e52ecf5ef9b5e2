package com.tellevo.ads.core.internal;

import com.tellevo.ads.core.ad.nativead.NativeAdImpl;

/**
 * Links a cache id to the ad built from its payload, so NativeAdCache.expireCache can reach it.
 */
public final class CacheTimeoutListener {
    public final NativeAdImpl nativeAd;

    public CacheTimeoutListener(NativeAdImpl nativeAd) {
        this.nativeAd = nativeAd;
    }
}
