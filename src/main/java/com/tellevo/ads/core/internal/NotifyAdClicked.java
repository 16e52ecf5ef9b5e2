package com.tellevo.ads.core.internal;

import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.nativead.NativeAdImpl;

/**
 * Tells the ad's listener, on the main thread, that the ad has been clicked.
 */
public final class NotifyAdClicked implements Runnable {
    public final NativeAdImpl nativeAd;

    public NotifyAdClicked(NativeAdImpl nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        OnNativeAdListener listener = nativeAd.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
