/*
 * Once an AdsVideoLoader load completes, hands the container, the ad object and the loaded params
 * to the controller's video service. It attaches a new VideoAdEventForwarder so that playback
 * events reach the controller's listener.
 */
package com.tellevo.ads.core.internal;

import android.view.ViewGroup;

import com.tellevo.ads.common.service.IMediaVideoService;
import com.tellevo.ads.core.loader.AdsVideoLoader;

import java.util.Map;

public final class VideoLoadCallback implements AdsVideoLoader.LoadCallback {
    public final VideoAdController controller;
    public final ViewGroup container;
    public final Object adObject;

    public VideoLoadCallback(VideoAdController videoAdController, ViewGroup viewGroup, Object obj) {
        controller = videoAdController;
        container = viewGroup;
        adObject = obj;
    }

    @Override
    public final void onComplete(Map params) {
        // Read when the callback fires, not when it was created: null once destroyAd has run.
        IMediaVideoService videoService = controller.videoService;
        if (videoService != null) {
            // After destroy this is skipped entirely, so no forwarder is attached and no events
            // follow.
            videoService.load(container, adObject, params, new VideoAdEventForwarder(controller));
        }
    }
}
