package com.brinerix.sdk.listener;

import com.brinerix.sdk.ad.BeesNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * 原生广告加载回调
 */
public interface BeesNativeAdLoadListener {

    /**
     * Called when an ad request failed.
     *
     * @param message The error message.
     */
    void onAdLoadFailed(final String message);

    /**
     * Called when an ad request loaded CustomNativeAd.
     *
     * @param nativeAd The {@link BeesNativeAd}.
     */
    void onAdLoadSuccess(final BeesNativeAd nativeAd);
    /**
     * Called when an ad request loaded an ad.
     *
     * @param nativeAd The {@link NativeAd}.
     */
    void onAdLoadSuccess(final NativeAd nativeAd);
}
