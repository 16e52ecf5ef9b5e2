/*
 * Caches one SPUtils per preferences file name in a static ConcurrentHashMap and reads and writes
 * that file's strings and booleans. getInstance does a double-checked lookup, so concurrent first
 * calls for the same name build a single instance. Every put and clear goes through save, which
 * picks commit or apply.
 */
package com.tellevo.ads.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thin wrapper over one SharedPreferences file. One instance is kept per file name.
 */
public final class SPUtils {
    private static final Map<String, SPUtils> SP_UTILS_MAP = new ConcurrentHashMap<>();

    private final SharedPreferences sp;

    private SPUtils(Context context, String spName, int mode) {
        // The application context is used, so the cached instance keeps no reference to the
        // caller's Activity context.
        sp = context.getApplicationContext().getSharedPreferences(spName, mode);
    }

    public static SPUtils getInstance(Context context, String spName, int mode) {
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        // The cache is keyed by name only, so a later call with another mode gets the instance
        // built with the first call's mode.
        if (spUtils == null) {
            synchronized (SPUtils.class) {
                spUtils = SP_UTILS_MAP.get(spName);
                if (spUtils == null) {
                    spUtils = new SPUtils(context, spName, mode);
                    SP_UTILS_MAP.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }

    /**
     * isCommit writes synchronously with commit(); otherwise the write goes out with apply().
     */
    public void put(String key, String value, boolean isCommit) {
        save(sp.edit().putString(key, value), isCommit);
    }

    public void put(String key, boolean value, boolean isCommit) {
        save(sp.edit().putBoolean(key, value), isCommit);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void clear() {
        // clear always uses apply, so it returns before the file is written.
        save(sp.edit().clear(), false);
    }

    private static void save(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
