package com.tellevo.ads.core.internal;

import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.nativead.NativeAdImpl;

/**
 * Tells the ad's listener, on the main thread, that the click URL has been opened.
 */
public final class NotifyAdShown implements Runnable {
    public final NativeAdImpl nativeAd;

    public NotifyAdShown(NativeAdImpl nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        OnNativeAdListener listener = nativeAd.listener;
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
