package com.brinerix.sdk.listener;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

/**
 * 插页广告加载回调
 */
public interface BeesInterstitialAdLoadListener {

    /**
     * Called when an ad request failed.
     * @param message The error message.
     */
    void onAdLoadFailed(final String message);

    /**
     * Called when an ad request loaded an ad.
     * @param interstitialAd The {@link AdManagerInterstitialAd}.
     */
    void onAdLoadSuccess(final AdManagerInterstitialAd interstitialAd);
}
