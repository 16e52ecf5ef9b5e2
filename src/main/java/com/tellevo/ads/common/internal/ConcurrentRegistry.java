/*
 * Exposes a shared INSTANCE, a shared LOCK object and a raw concurrent map named serviceMap.
 */
package com.tellevo.ads.common.internal;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentRegistry {

    public final static ConcurrentRegistry INSTANCE = new ConcurrentRegistry();
    public final static Object LOCK = new Object();

    public final ConcurrentHashMap serviceMap = new ConcurrentHashMap();
}
