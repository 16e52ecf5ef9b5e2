/*
 * Configures and drives a video ad. Builder gathers settings with defaults, and build() passes
 * them to the constructor. The constructor packs them into a string-keyed map and hands that map,
 * with the context and slot id, to a new VideoAdController. After that, start, pause, resume and
 * destroy go straight to the controller, while loading, readiness and the event and settings hooks
 * go through its videoService. The controller is created once and held in a final field, so
 * settings changed on the Builder after build() do not reach it.
 */
package com.tellevo.ads.core.ad.media;

import android.content.Context;
import android.view.ViewGroup;

import com.tellevo.ads.common.listener.OnVideoAdEventListener;
import com.tellevo.ads.common.listener.OnVideoAdSettingsCallback;
import com.tellevo.ads.common.service.IMediaVideoService;
import com.tellevo.ads.core.ad.listener.OnVideoAdListener;
import com.tellevo.ads.core.internal.VideoLoadCallback;
import com.tellevo.ads.core.internal.VideoAdController;
import com.tellevo.ads.core.loader.AdsVideoLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Public facade over VideoAdController; every call delegates to engine, and operations that need a
 * service do nothing when engine.videoService is null.
 */
public class MediaVideo {
    public final VideoAdController engine;

    public MediaVideo(Builder builder) {
        // These keys are the only link between the Builder fields and the controller, so renaming
        // a key means the controller no longer sees that setting. timeout is boxed as an Integer
        // and the flags as Booleans, and a null language or provider is stored as a null value.
        Map<String, Object> serviceFeature = new HashMap<>();
        serviceFeature.put("ads_video_language", builder.language);
        serviceFeature.put("ads_video_timeout", builder.timeout);
        serviceFeature.put("ads_video_mute", builder.videoMute);
        serviceFeature.put("ads_video_preload", builder.videoPreload);
        serviceFeature.put("ads_video_countdown", builder.showCountdownUI);
        serviceFeature.put("ads_video_debug", builder.debugMode);
        serviceFeature.put("ads_video_provider", builder.contentProgressProvider);
        this.engine = new VideoAdController(builder.context, builder.slotId, serviceFeature);
    }

    public void destroy() {
        engine.destroyAd();
    }

    public boolean isReady() {
        IMediaVideoService service = engine.videoService;
        // Short-circuits to false when no service is present, so isAdReady is never called on
        // null.
        return service != null && service.isAdReady();
    }

    public void loadAd(ViewGroup container, Object adTagUrlInfo) {
        if (engine.videoService != null) {
            // A null container passes a null context to the loader. The callback is given the
            // controller, container and tag info for the loader to report back to.
            new AdsVideoLoader().loadAd(container != null ? container.getContext() : null, engine.placementId, new VideoLoadCallback(engine, container, adTagUrlInfo));
        }
    }

    public void pause() {
        engine.pauseAd();
    }

    public void resume() {
        engine.resumeAd();
    }

    public void setAdEventListener(OnVideoAdEventListener onVideoAdEventListener) {
        if (onVideoAdEventListener != null) {
            IMediaVideoService service = engine.videoService;
            if (service != null) {
                service.setAdEventListener(onVideoAdEventListener);
            }
        }
    }

    public void setAdListener(OnVideoAdListener onVideoAdListener) {
        if (onVideoAdListener != null) {
            // A null listener is ignored rather than clearing the current one, so this method
            // cannot unregister a listener.
            engine.listener = onVideoAdListener;
        }
    }

    public void setAdSettingsCallback(OnVideoAdSettingsCallback onVideoAdSettingsCallback) {
        if (onVideoAdSettingsCallback != null) {
            IMediaVideoService service = engine.videoService;
            if (service != null) {
                service.setVideoSettingsCallback(onVideoAdSettingsCallback);
            }
        }
    }

    public void start() {
        engine.startAd();
    }

    public static class Builder {
        public final String slotId;
        public final Context context;
        public String language;
        public int timeout;
        public boolean showCountdownUI;
        public boolean videoMute;
        public boolean videoPreload;
        public boolean debugMode;
        public Object contentProgressProvider;

        /**
         * Defaults: language is taken from the device locale when the Builder is created,
         * countdown, mute and preload are on, timeout is 0, debug is off, and there is no progress
         * provider.
         */
        public Builder(Context context, String placementId) {
            this.language = Locale.getDefault().getLanguage();
            this.showCountdownUI = true;
            this.videoMute = true;
            this.videoPreload = true;
            this.context = context;
            this.slotId = placementId;
        }

        public MediaVideo build() {
            return new MediaVideo(this);
        }

        public Builder setContentProgressProvider(Object provider) {
            this.contentProgressProvider = provider;
            return this;
        }

        public Builder setDebugMode(boolean isDebug) {
            this.debugMode = isDebug;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setShowCountdownUI(boolean showCountdownUI) {
            this.showCountdownUI = showCountdownUI;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setVideoMute(boolean isMute) {
            this.videoMute = isMute;
            return this;
        }

        public Builder setVideoPreload(boolean preload) {
            this.videoPreload = preload;
            return this;
        }
    }
}
