/*
 * Front end for a video ad backed by the IMediaVideoService module. The constructor looks up the
 * service and initializes it with a VideoAdLoadListener bound to this controller, so load results
 * reach whatever OnVideoAdListener sits in listener when they arrive. Playback commands are posted
 * to the main thread, and each one checks videoService only when it runs. Once destroyAd has run
 * the field is null, and later commands do nothing.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;

import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IMediaVideoService;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.ad.listener.OnVideoAdListener;

import java.util.Map;

public final class VideoAdController {
    public OnVideoAdListener listener;
    public IMediaVideoService videoService;
    public String placementId;

    public VideoAdController(Context context, String placementId, Map<String, Object> adRequestParameter) {
        this.videoService = ModuleManager.getInstance().getService(IMediaVideoService.class);
        // Without the service, placementId stays null and no load listener is registered.
        if (this.videoService != null) {
            this.placementId = placementId;
            this.videoService.init(context, placementId, adRequestParameter, new VideoAdLoadListener(VideoAdController.this));

        }
    }

    /**
     * VideoAdEventForwarder uses this to move every playback event onto the main thread.
     */
    public static void postOnMainThread(VideoAdController controller, Runnable runnable) {
        TaskManager.getInstance().runMainThread(runnable);
    }


    public final void pauseAd() {
        Runnable runnable = new Runnable() {
            public final void run() {
                if (VideoAdController.this.videoService != null) {
                    VideoAdController.this.videoService.adPause();
                }

            }
        };
        TaskManager.getInstance().runMainThread(runnable);
    }

    public final void resumeAd() {
        Runnable runnable = new Runnable() {
            public final void run() {
                if (VideoAdController.this.videoService != null) {
                    VideoAdController.this.videoService.adResume();
                }

            }
        };
        TaskManager.getInstance().runMainThread(runnable);
    }


    public final void startAd() {

        Runnable runnable = new Runnable() {
            public final void run() {
                if (VideoAdController.this.videoService != null) {
                    VideoAdController.this.videoService.adStart();
                }

            }
        };

        TaskManager.getInstance().runMainThread(runnable);
    }

    public final void destroyAd() {
        Runnable runnable = new Runnable() {
            public final void run() {
                if (VideoAdController.this.videoService != null) {
                    VideoAdController.this.videoService.destroy();
                }
                // The field is cleared after destroy, so commands still queued and
                // VideoLoadCallback find null and skip the service.
                VideoAdController.this.videoService = null;
            }
        };
        TaskManager.getInstance().runMainThread(runnable);
    }
}
