package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tellevo.ads.common.listener.OnAdLoadedListener;

/**
 * OnSplashAdLoadListener - Chứa các phương thức callback được gọi cho các loại App Open Ads
 */
public interface OnSplashAdLoadListener extends OnAdLoadedListener<AppOpenAd> {

}
