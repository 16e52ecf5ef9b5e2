package com.brinerix.sdk.listener;

import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * 开屏广告加载回调
 */
public interface BeesSplashAdLoadListener {

    /**
     * Called when an ad request failed.
     * @param message The error message.
     */
    void onAdLoadFailed(final String message);

    /**
     * Called when an ad request loaded an ad.
     * @param appOpenAd The {@link AppOpenAd}.
     */
    void onAdLoadSuccess(final AppOpenAd appOpenAd);
}
