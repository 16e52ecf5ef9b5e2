/*
 * Adapts playback events from the video service, which arrive through the common
 * OnVideoAdListener, to the core OnVideoAdListener stored on the controller. Each callback posts a
 * runnable to the main thread, and that runnable reads controller.listener only when it runs. A
 * listener set or cleared in between is therefore honored, and a null listener drops the event.
 * Several events are renamed on the way, such as onVideoAdClicked to onAdClicked and
 * onVideoAdStart to onAdVideoStarted.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.common.listener.OnVideoAdListener;

public final class VideoAdEventForwarder implements OnVideoAdListener {
    /**
     * VideoLoadCallback creates a new forwarder for every load it hands to the video service.
     */
    public VideoAdEventForwarder(VideoAdController videoAdController) {
        controller = videoAdController;
    }

    public final VideoAdController controller;

    /**
     * The error is final so the posted runnable can capture it; it reaches the core listener
     * unchanged.
     */
    @Override
    public final void onAdDisplayFailed(final SdkError error) {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdDisplayFailed(error);
                }
            }
        });
    }

    /**
     * Display events keep the same method name on the core listener and carry no data.
     */
    @Override
    public final void onAdDisplayed() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdDisplayed();
                }

            }
        });
    }

    /**
     * Same name on both sides; the event is dropped if the controller's listener is null when the
     * runnable runs.
     */
    @Override
    public final void onAdHidden() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdHidden();
                }

            }
        });
    }

    /**
     * Content pause and resume keep their names and are delivered in the order they were posted to
     * the main thread.
     */
    @Override
    public final void onContentPause() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onContentPause();
                }

            }
        });
    }

    @Override
    public final void onContentResume() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onContentResume();
                }

            }
        });
    }

    /**
     * Renamed to onAdClicked, which is a separate event from a tap; taps arrive through
     * onVideoAdTapped.
     */
    @Override
    public final void onVideoAdClicked() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdClicked();
                }

            }
        });
    }

    /**
     * Completion arrives on the core listener as onAdVideoCompleted.
     */
    @Override
    public final void onVideoAdCompleted() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdVideoCompleted();
                }

            }
        });
    }

    /**
     * Renamed to onAdPause; the matching resume goes to onAdResume.
     */
    @Override
    public final void onVideoAdPause() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdPause();
                }

            }
        });
    }

    /**
     * current and total are captured as final values when the event is posted, so the listener
     * sees the progress of that moment, in whatever unit the video service reports.
     */
    @Override
    public final void onVideoAdProgress(final long current, final long total) {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdProgress(current, total);
                }

            }
        });
    }

    @Override
    public final void onVideoAdResume() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdResume();
                }

            }
        });
    }

    /**
     * A skip arrives on the core listener as onAdSkip.
     */
    @Override
    public final void onVideoAdSkip() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdSkip();
                }

            }
        });
    }

    /**
     * The start of playback is reported as onAdVideoStarted.
     */
    @Override
    public final void onVideoAdStart() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdVideoStarted();
                }

            }
        });
    }

    /**
     * Taps go to onAdTapped, separately from the onAdClicked path.
     */
    @Override
    public final void onVideoAdTapped() {
        VideoAdController.postOnMainThread(controller, new Runnable() {
            public final void run() {
                com.tellevo.ads.core.ad.listener.OnVideoAdListener videoAdListener = controller.listener;
                if (videoAdListener != null) {
                    videoAdListener.onAdTapped();
                }

            }
        });
    }
}
