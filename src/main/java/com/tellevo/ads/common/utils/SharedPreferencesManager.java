/*
 * Stores ad settings (privacy flags, personalized-ad flag, max content rating, Android ID, user
 * agent) in a private preferences store named "wgt_preferences" through SPUtils, shared by one
 * instance from getInstance. Saving the privacy, personalization and rating values writes both to
 * a static in-memory Bundle and to the store, and their getters read the Bundle first and fall
 * back to the store. If the store cannot be opened, reads return defaults (true for booleans, ""
 * for strings, false for contains) and writes are dropped.
 */
package com.tellevo.ads.common.utils;

import android.content.Context;
import android.os.Bundle;

import com.tellevo.ads.common.log.AdsLog;

public class SharedPreferencesManager {
    public static SharedPreferencesManager instance;
    /**
     * Static, so every instance and any later constructor call share and overwrite the same store
     * handle; null means opening failed and every helper below falls back to defaults.
     */
    public static SPUtils spUtils;
    /**
     * In-memory cache that lives only for the process; only the save methods for rating,
     * personalization and the three privacy flags fill it, and nothing here ever removes entries.
     */
    public static final Bundle cacheBundle = new Bundle();

    /**
     * Any exception while opening the store is logged and leaves spUtils null, so construction
     * itself never throws.
     */
    public SharedPreferencesManager(Context context) {
        try {
            SharedPreferencesManager.spUtils = SPUtils.getInstance(
                    context, "wgt_preferences", Context.MODE_PRIVATE
            );
        } catch (Exception e) {
            AdsLog.e("Cannot access to SharedPreferences: %s", e.getMessage());
            SharedPreferencesManager.spUtils = null;
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (SharedPreferencesManager.instance == null) {
            SharedPreferencesManager.instance = new SharedPreferencesManager(context);
        }
        return SharedPreferencesManager.instance;
    }

    /**
     * Only the persisted store is cleared; cacheBundle keeps its entries, so a cached getter can
     * still return a value saved earlier in this process.
     */
    public synchronized void clear() {
        if (SharedPreferencesManager.spUtils != null) {
            SharedPreferencesManager.spUtils.clear();
        }
    }

    public synchronized String getAndroidId() {
        return this.getString("android_id");
    }

    public synchronized String getMaxAdContentRating() {
        // A value saved in this process wins over the store, so getMaxAdContentRating returns "G"
        // right after saveMaxAdContentRating("G") even if the store write was dropped.
        if (SharedPreferencesManager.cacheBundle.containsKey("ad_max_content_rating")) {
            return SharedPreferencesManager.cacheBundle.getString("ad_max_content_rating", "");
        }
        return this.getString("ad_max_content_rating");
    }

    public synchronized boolean getPersonalizedAd() {
        if (SharedPreferencesManager.cacheBundle.containsKey("ad_personalized")) {
            return SharedPreferencesManager.cacheBundle.getBoolean("ad_personalized", true);
        }
        // With nothing cached, an unset or unreadable flag reads as true, the same default
        // getBoolean uses.
        return this.getBoolean("ad_personalized");
    }

    public synchronized boolean getPrivacyCCPA() {
        if (SharedPreferencesManager.cacheBundle.containsKey("privacy_ccpa")) {
            return SharedPreferencesManager.cacheBundle.getBoolean("privacy_ccpa", true);
        }
        return this.getBoolean("privacy_ccpa");
    }

    public synchronized boolean getPrivacyCOPPA() {
        if (SharedPreferencesManager.cacheBundle.containsKey("privacy_coppa")) {
            return SharedPreferencesManager.cacheBundle.getBoolean("privacy_coppa", true);
        }
        return this.getBoolean("privacy_coppa");
    }

    public synchronized boolean getPrivacyGDPR() {
        if (SharedPreferencesManager.cacheBundle.containsKey("privacy_gdpr")) {
            return SharedPreferencesManager.cacheBundle.getBoolean("privacy_gdpr", true);
        }
        return this.getBoolean("privacy_gdpr");
    }

    public synchronized String getUserAgent() {
        return this.getString("user_agent");
    }

    /**
     * These checks consult only the store, not cacheBundle, so they return false whenever spUtils
     * is null even after a save.
     */
    public synchronized boolean isPersonalizedAdSet() {
        return this.contains("ad_personalized");
    }

    public synchronized boolean isPrivacyCCPASet() {
        return this.contains("privacy_ccpa");
    }

    public synchronized boolean isPrivacyCOPPASet() {
        return this.contains("privacy_coppa");
    }

    public synchronized boolean isPrivacyGDPRSet() {
        return this.contains("privacy_gdpr");
    }

    public synchronized void saveAdPersonalized(boolean value) {
        // The cache is written before the store so the getter sees the new value even when spUtils
        // is null and the store write does nothing.
        SharedPreferencesManager.cacheBundle.putBoolean("ad_personalized", value);
        this.putBoolean("ad_personalized", value);
    }

    public synchronized void saveAndroidId(String androidId) {
        // Android ID and user agent bypass cacheBundle and go straight to the store.
        this.putString("android_id", androidId);
    }

    public synchronized void saveMaxAdContentRating(String rating) {
        SharedPreferencesManager.cacheBundle.putString("ad_max_content_rating", rating);
        this.putString("ad_max_content_rating", rating);
    }

    public synchronized void savePrivacyCCPA(boolean value) {
        SharedPreferencesManager.cacheBundle.putBoolean("privacy_ccpa", value);
        this.putBoolean("privacy_ccpa", value);
    }

    public synchronized void savePrivacyCOPPA(boolean value) {
        SharedPreferencesManager.cacheBundle.putBoolean("privacy_coppa", value);
        this.putBoolean("privacy_coppa", value);
    }

    public synchronized void savePrivacyGDPR(boolean value) {
        SharedPreferencesManager.cacheBundle.putBoolean("privacy_gdpr", value);
        this.putBoolean("privacy_gdpr", value);
    }

    public synchronized void saveUserAgent(String userAgent) {
        this.putString("user_agent", userAgent);
    }

    public final synchronized void putString(String key, String value) {
        if (SharedPreferencesManager.spUtils != null) {
            SharedPreferencesManager.spUtils.put(key, value, false);
        }
    }

    /**
     * True is the default both when the store is unavailable and when the key is absent.
     */
    public final synchronized boolean getBoolean(String key) {
        if (SharedPreferencesManager.spUtils == null) {
            return true;
        }
        return SharedPreferencesManager.spUtils.getBoolean(key, true);
    }

    /**
     * An absent key and an unavailable store both yield "", so callers cannot tell them apart from
     * an empty saved string.
     */
    public final synchronized String getString(String key) {
        if (SharedPreferencesManager.spUtils != null) {
            return SharedPreferencesManager.spUtils.getString(key, "");
        }
        return "";
    }

    public final synchronized void putBoolean(String key, boolean value) {
        if (SharedPreferencesManager.spUtils != null) {
            SharedPreferencesManager.spUtils.put(key, value, false);
        }
    }

    public final synchronized boolean contains(String key) {
        if (SharedPreferencesManager.spUtils != null) {
            return SharedPreferencesManager.spUtils.contains(key);
        }
        return false;
    }
}
