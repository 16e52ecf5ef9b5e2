package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.tellevo.ads.common.listener.OnAdLoadedListener;

/**
 * OnInterstitialAdLoadListener - Chứa các phương thức callback được gọi cho các loại Interstitial
 */
public interface OnInterstitialAdLoadListener extends OnAdLoadedListener<AdManagerInterstitialAd> {



}
