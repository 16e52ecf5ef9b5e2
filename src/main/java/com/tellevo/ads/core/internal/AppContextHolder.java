package com.tellevo.ads.core.internal;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the application context of the most recent initialization. SdkInitializer sets it when
 * it is created and clears it after a failed run.
 */
public final class AppContextHolder {

    public static WeakReference<Context> contextRef;

    private AppContextHolder() {
    }

    /**
     * Null when nothing is held or the context has been collected.
     */
    public static Context getContext() {
        WeakReference<Context> ref = contextRef;
        return ref == null ? null : ref.get();
    }
}
