/*
 * Exposes a Bees-named API over the core AdsSdk. getInstance tags a fresh settings object with
 * this facade's name and wraps whatever core instance comes back; initialize and setTestMode act
 * on that wrapped instance. The static load methods need no instance: each hands the core an
 * anonymous core listener that calls the matching method of the Bees listener it captured. The
 * only changes on the way are the rename of onAdLoadFailure to onAdLoadFailed and the wrapping of
 * a CustomNativeAd in BeesNativeAd.
 */
package com.brinerix.sdk;

import android.content.Context;

import com.brinerix.sdk.ad.BeesNativeAd;
import com.brinerix.sdk.internal.SdkInitCallbackAdapter;
import com.brinerix.sdk.listener.BeesBannerAdLoadListener;
import com.brinerix.sdk.listener.BeesInterstitialAdLoadListener;
import com.brinerix.sdk.listener.BeesNativeAdListener;
import com.brinerix.sdk.listener.BeesRewardedAdLoadListener;
import com.brinerix.sdk.listener.BeesRewardedInterstitialAdLoadListener;
import com.brinerix.sdk.listener.BeesSplashAdLoadListener;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.tellevo.ads.core.AdsSdk;
import com.tellevo.ads.core.AdsSdkSettings;
import com.tellevo.ads.core.ad.listener.OnBannerAdListener;
import com.tellevo.ads.core.ad.listener.OnInterstitialAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.listener.OnRewardedAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnRewardedInterstitialAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnSplashAdLoadListener;
import com.tellevo.ads.core.ad.nativead.CustomNativeAd;

/**
 * Bees 广告SDK入口: a thin wrapper over {@link AdsSdk}. The static loads adapt each Bees listener
 * onto the core one and go through AdsSdk, so they use the most recently created initializer.
 * Core callbacks already arrive on the main thread; the adapters only forward.
 */
public final class BeesSdk {

    /**
     * Set on each new settings object in getInstance.
     */
    private static final String API_NAME = "BeesSdk";

    /**
     * The core instance that initialize and setTestMode act on; the static loads do not use it.
     */
    private final AdsSdk adsSdk;

    /**
     * Private, so instances come only from getInstance.
     */
    private BeesSdk(AdsSdk adsSdk) {
        this.adsSdk = adsSdk;
    }

    /**
     * 获取SDK实例. The core keeps one instance per appId; settings of an appId already registered
     * stay as they were.
     */
    public static BeesSdk getInstance(Context context, String appId) {
        // A fresh settings object on each call; per the note above, it has no effect for an appId
        // already registered.
        AdsSdkSettings settings = new AdsSdkSettings();
        // Names this facade in the init logs and in the missing-app-id error text.
        settings.setApiName(API_NAME);
        AdsSdk adsSdk = AdsSdk.getInstance(context, settings, appId);
        // A null from the core is passed on as null rather than wrapped, so callers have to check
        // the result.
        return adsSdk == null ? null : new BeesSdk(adsSdk);
    }

    /**
     * 初始化SDK; a null listener is allowed.
     */
    public void initialize(OnSdkInitializationListener listener) {
        // The core receives an adapter around the Bees listener, not the listener itself.
        adsSdk.initialize(new SdkInitCallbackAdapter(listener));
    }

    /**
     * 广告是否显示测试认证
     */
    public void setTestMode(boolean enabled) {
        // Changes the settings object held by the wrapped core instance.
        adsSdk.getSettings().setTestMode(enabled);
    }

    /**
     * Every banner callback is forwarded unchanged; only the failure method's name differs between
     * the two listeners.
     */
    public static void loadBannerAd(Context context, String adUnitId, AdSize adSize,
                                    final BeesBannerAdLoadListener listener) {
        AdsSdk.loadBannerAd(context, adUnitId, adSize, new OnBannerAdListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdLoadSuccess(AdManagerAdView adView) {
                listener.onAdLoadSuccess(adView);
            }

            @Override
            public void onAdLoadFailure(String errorMsg) {
                // Core onAdLoadFailure becomes Bees onAdLoadFailed, with the message unchanged.
                listener.onAdLoadFailed(errorMsg);
            }
        });
    }

    public static void loadInterstitialAd(Context context, String adUnitId,
                                          final BeesInterstitialAdLoadListener listener) {
        // Forwards only the load result, success or failure; the interstitial listener has no
        // further callbacks.
        AdsSdk.loadInterstitialAd(context, adUnitId, new OnInterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdManagerInterstitialAd ad) {
                listener.onAdLoadSuccess(ad);
            }

            @Override
            public void onAdLoadFailure(String errorMsg) {
                listener.onAdLoadFailed(errorMsg);
            }
        });
    }

    /**
     * A Google native ad is passed on as is; the SDK's own native ad is wrapped in a
     * {@link BeesNativeAd}.
     */
    public static void loadNativeAd(Context context, String adUnitId, final BeesNativeAdListener listener) {
        // Native is the one format whose load success has two overloads, one per kind of ad.
        AdsSdk.loadNativeAd(context, adUnitId, new OnNativeAdListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdLoadSuccess(CustomNativeAd customNativeAd) {
                // A new BeesNativeAd wrapper is made for each successful load.
                listener.onAdLoadSuccess(new BeesNativeAd(customNativeAd));
            }

            @Override
            public void onAdLoadSuccess(NativeAd nativeAd) {
                // The Google native ad reaches the Bees listener unwrapped, through its own
                // overload.
                listener.onAdLoadSuccess(nativeAd);
            }

            @Override
            public void onAdLoadFailure(String errorMsg) {
                listener.onAdLoadFailed(errorMsg);
            }
        });
    }

    public static void loadRewardedAd(Context context, String adUnitId, final BeesRewardedAdLoadListener listener) {
        // Forwards only the load result, success or failure.
        AdsSdk.loadRewardedAd(context, adUnitId, new OnRewardedAdLoadListener() {
            @Override
            public void onAdLoadSuccess(RewardedAd ad) {
                listener.onAdLoadSuccess(ad);
            }

            @Override
            public void onAdLoadFailure(String errorMsg) {
                listener.onAdLoadFailed(errorMsg);
            }
        });
    }

    public static void loadRewardedInterstitialAd(Context context, String adUnitId,
                                                  final BeesRewardedInterstitialAdLoadListener listener) {
        // Forwards only the load result, success or failure.
        AdsSdk.loadRewardedInterstitialAd(context, adUnitId, new OnRewardedInterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess(RewardedInterstitialAd ad) {
                listener.onAdLoadSuccess(ad);
            }

            @Override
            public void onAdLoadFailure(String errorMsg) {
                listener.onAdLoadFailed(errorMsg);
            }
        });
    }

    public static void loadSplashAd(Context context, String adUnitId, final BeesSplashAdLoadListener listener) {
        // The splash format is delivered as a Google AppOpenAd; only the load result is forwarded.
        AdsSdk.loadSplashAd(context, adUnitId, new OnSplashAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AppOpenAd ad) {
                listener.onAdLoadSuccess(ad);
            }

            @Override
            public void onAdLoadFailure(String errorMsg) {
                listener.onAdLoadFailed(errorMsg);
            }
        });
    }
}
