package com.tellevo.ads.core.internal;

import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.nativead.NativeAdImpl;

/**
 * Tells the ad's listener, on the main thread, that an impression URL of the ad has been tracked.
 */
public final class NotifyImagesLoaded implements Runnable {
    public final NativeAdImpl nativeAd;

    public NotifyImagesLoaded(NativeAdImpl nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        OnNativeAdListener listener = nativeAd.listener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }
}
