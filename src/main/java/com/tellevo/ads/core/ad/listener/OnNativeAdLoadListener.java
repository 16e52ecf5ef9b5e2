package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tellevo.ads.common.listener.OnAdLoadedListener;
import com.tellevo.ads.core.ad.nativead.CustomNativeAd;

/**
 * OnNativeAdLoadListener - Chứa các phương thức callback được gọi cho các loại quảng cáo trước đó
 * loaded
 */
public interface OnNativeAdLoadListener extends OnAdLoadedListener<NativeAd> {

    /**
     * Phương thức được gọi khi quảng cáo được tải thành công
     */
    void onAdLoadSuccess(CustomNativeAd customNativeAd);

}
