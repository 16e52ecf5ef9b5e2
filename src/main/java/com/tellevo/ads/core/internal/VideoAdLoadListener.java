/*
 * Passes load results from the video service to the controller's current core listener on the
 * calling thread, unlike playback events, which are posted to the main thread. A null listener
 * drops the result.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.bean.BaseAd;
import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.common.listener.CustomAdLoadedListener;
import com.tellevo.ads.core.ad.listener.OnVideoAdListener;

public final class VideoAdLoadListener implements CustomAdLoadedListener {
    public final VideoAdController controller;

    public VideoAdLoadListener(VideoAdController videoAdController) {
        controller = videoAdController;
    }

    @Override
    public final void onAdLoadFailed(SdkError error) {
        OnVideoAdListener videoAdListener = this.controller.listener;
        if (videoAdListener != null) {
            videoAdListener.onAdLoadFailed(error);
        }

    }

    @Override
    public final void onAdLoadSuccess(BaseAd ad) {
        OnVideoAdListener videoAdListener = this.controller.listener;
        if (videoAdListener != null) {
            // Only the ad unit id reaches the listener, not the loaded ad object.
            videoAdListener.onAdLoadSuccess(ad.getAdUnitId());
        }
    }
}
