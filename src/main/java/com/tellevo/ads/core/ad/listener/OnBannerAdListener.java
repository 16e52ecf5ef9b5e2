package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellevo.ads.common.listener.OnAdLoadedListener;

/**
 * OnBannerAdListener - Chứa các phương thức callback được gọi cho các loại Banner
 */
public interface OnBannerAdListener extends OnAdLoadedListener<AdManagerAdView> {

    /**
     * Phương thức được gọi khi người dùng nhấp vào quảng cáo
     */
    void onAdClicked();

    /**
     * Phương thức được gọi khi người dùng đóng lại quảng cáo
     */
    void onAdClosed();

    /**
     * Phương thức được gọi khi một lần hiển thị quảng cáo được ghi lại.
     */
    void onAdImpression();

    /**
     * Phương thức được gọi khi đang hiển thị quảng cáo
     */
    void onAdOpened();

}
