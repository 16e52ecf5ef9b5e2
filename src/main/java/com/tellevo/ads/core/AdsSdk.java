/*
 * Public entry point that creates one SDK handle per app ID and routes ad loads to a loader for
 * each ad type. getInstance caches one AdsSdk per appId in a map guarded by a lock; on a cache
 * miss it builds a new SdkInitializer, which also replaces the static IMPL. Every static load
 * method reads that IMPL. It throws if the listener is null, reports the uninitialized error
 * through the listener when IMPL is null or not initialized, and otherwise creates a fresh loader
 * for the request. So initialization must have completed before any load call can succeed.
 */
package com.tellevo.ads.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnBannerAdListener;
import com.tellevo.ads.core.ad.listener.OnInterstitialAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.listener.OnRewardedAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnRewardedInterstitialAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnSdkInitializationListener;
import com.tellevo.ads.core.ad.listener.OnSplashAdLoadListener;
import com.tellevo.ads.core.internal.SdkInitializer;
import com.tellevo.ads.core.loader.AdsBannerLoader;
import com.tellevo.ads.core.loader.AdsInterstitialLoader;
import com.tellevo.ads.core.loader.AdsNativeLoader;
import com.tellevo.ads.core.loader.AdsRewardedInterstitialLoader;
import com.tellevo.ads.core.loader.AdsRewardedLoader;
import com.tellevo.ads.core.loader.AdsSplashLoader;

import java.util.HashMap;
import java.util.Map;

public final class AdsSdk {
    /**
     * Guards SDK_INSTANCES and the IMPL assignment inside getInstance; the static load methods
     * read IMPL without taking this lock.
     */
    private static final Object LOCK = new Object();
    @SuppressLint("StaticFieldLeak")
    private static SdkInitializer IMPL;
    /**
     * Keyed by appId. A HashMap accepts a null key, so a null appId is cached like any other
     * value.
     */
    private static final Map<String, AdsSdk> SDK_INSTANCES =new HashMap<>(1);
    private final SdkInitializer sdkImp;

    private AdsSdk(SdkInitializer imp) {
        this.sdkImp = imp;
    }

    public static void enableLog(boolean enable) {
        AdsLog.setDebug(enable);
    }

    /**
     * Overload that supplies a new default AdsSdkSettings. If appId is already cached, those
     * settings are ignored and the cached instance is returned.
     */
    public static AdsSdk getInstance(@NonNull Context context, String appId) {
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }
        return getInstance(context, new AdsSdkSettings(), appId);
    }

    /**
     * Null listener throws IllegalArgumentException. A missing or uninitialized IMPL calls
     * onAdLoadFailure with the uninit error message on the calling thread. Otherwise a new
     * AdsBannerLoader handles the request; unlike the other loaders, it receives the context
     * through its constructor.
     */
    public static void loadBannerAd(Context context,
                                    String adUnitId,
                                    AdSize adSize,
                                    OnBannerAdListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not null");
        } else {
            if ((IMPL != null)) {
                if (!IMPL.isInitialized()) {
                    listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
                } else {
                    new AdsBannerLoader(context).loadAd(adUnitId, adSize, listener);
                }
            } else {
                listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
            }
        }
    }

    /**
     * Same three-way guard as loadBannerAd; each call creates a new AdsInterstitialLoader and
     * passes the context to loadAd.
     */
    public static void loadInterstitialAd(Context context,
                                          String adUnitId,
                                          OnInterstitialAdLoadListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not null");
        } else {
            if ((IMPL != null)) {
                if (!IMPL.isInitialized()) {
                    listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
                } else {
                    new AdsInterstitialLoader().loadAd(context, adUnitId, listener);
                }
            } else {
                listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
            }
        }
    }

    /**
     * Same guard as loadBannerAd; each call uses a fresh AdsNativeLoader.
     */
    public static void loadNativeAd(Context context,
                                    String adUnitId,
                                    OnNativeAdListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not null");
        } else {
            if ((IMPL != null)) {
                if (!IMPL.isInitialized()) {
                    listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
                } else {
                    new AdsNativeLoader().loadAd(context, adUnitId, listener);
                }
            } else {
                listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
            }
        }
    }

    /**
     * Same guard as loadBannerAd; each call uses a fresh AdsRewardedLoader.
     */
    public static void loadRewardedAd(Context context,
                                      String adUnitId,
                                      OnRewardedAdLoadListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not null");
        } else {
            if ((IMPL != null)) {
                if (!IMPL.isInitialized()) {
                    listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
                } else {
                    new AdsRewardedLoader().loadAd(context, adUnitId, listener);
                }
            } else {
                listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
            }
        }
    }

    /**
     * Same guard as loadBannerAd; each call uses a fresh AdsRewardedInterstitialLoader.
     */
    public static void loadRewardedInterstitialAd(Context context,
                                                  String adUnitId,
                                                  OnRewardedInterstitialAdLoadListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not null");
        } else {
            if ((IMPL != null)) {
                if (!IMPL.isInitialized()) {
                    listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
                } else {
                    new AdsRewardedInterstitialLoader().loadAd(context, adUnitId, listener);
                }
            } else {
                listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
            }
        }
    }

    /**
     * Same guard as loadBannerAd; each call uses a fresh AdsSplashLoader, which loads through the
     * AppOpenAd listener type.
     */
    public static void loadSplashAd(Context context,
                                    String adUnitId,
                                    OnSplashAdLoadListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not null");
        } else {
            if ((IMPL != null)) {
                if (!IMPL.isInitialized()) {
                    listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
                } else {
                    new AdsSplashLoader().loadAd(context, adUnitId, listener);
                }
            } else {
                listener.onAdLoadFailure(SdkError.createUnInitError().getErrorMessage());
            }
        }
    }

    /**
     * Returns the appId held by the wrapped initializer, which is the key this instance was cached
     * under.
     */
    public String getAppId() {
        return sdkImp.appId;
    }

    /**
     * Returns the settings object the initializer was built with on the cache miss, not any
     * settings passed in a later getInstance call.
     */
    public @NonNull AdsSdkSettings getSettings() {
        return sdkImp.settings;
    }

    /**
     * Passes straight to the wrapped initializer. The static load methods only proceed once IMPL
     * reports isInitialized.
     */
    public void initialize(OnSdkInitializationListener listener) {
        sdkImp.initialize(listener);
    }

    public boolean isInitialized() {
        return sdkImp.isInitialized();
    }

    /**
     * Khởi tạo
     */
    public static void initialize(@NonNull Context context,
                                  String appId,
                                  OnSdkInitializationListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }
        // Reuses the cached instance for this appId when one exists, so repeated calls run
        // initialize again on the same initializer.
        AdsSdk sdk = getInstance(context, appId);
        if (sdk != null) {
            sdk.initialize(listener);
        } else {
            AdsLog.e("Unable to initialize SDK: SDK object not created");
        }
    }

    /**
     * Tạo instance
     */
    public static AdsSdk getInstance(@NonNull Context context,
                                     @NonNull AdsSdkSettings settings,
                                     String appId) {
        // Both arguments are checked before taking the lock, so a bad call never touches the
        // cache.
        if (settings == null) {
            throw new IllegalArgumentException("No settings specified");
        }
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }

        AdsSdk instance;

        // The check and the insert run together under LOCK, so two threads passing the same new
        // appId cannot create two initializers.
        synchronized (LOCK) {
            if (SDK_INSTANCES.containsKey(appId)) {
                instance = SDK_INSTANCES.get(appId);
            } else {
                // IMPL is reassigned only on a cache miss. Example: getInstance(ctx, "A"), then
                // "B", then "A" again returns A's cached instance, yet IMPL still points at B's
                // initializer.
                IMPL = new SdkInitializer(context, settings, appId);
                instance = new AdsSdk(IMPL);
                SDK_INSTANCES.put(appId, instance);
            }
        }
        return instance;
    }
}
