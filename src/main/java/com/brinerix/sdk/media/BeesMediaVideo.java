/*
 * Public facade over the core MediaVideo player: the nested Builder collects settings on a
 * MediaVideo.Builder, and build() turns them into one MediaVideo that every lifecycle method
 * (load, start, pause, resume, destroy, isReady) delegates to. The three setters adapt public
 * listener and callback types to the core ones and pass events through one to one, rebuilding each
 * core SdkError as a public SdkError with the same code and message. A null listener or callback
 * is ignored rather than forwarded, so it never clears one set earlier.
 */
package com.brinerix.sdk.media;

import android.content.Context;
import android.view.ViewGroup;

import com.brinerix.sdk.common.listener.BeesVideoAdEventListener;
import com.brinerix.sdk.common.listener.BeesVideoSettingsCallback;
import com.brinerix.sdk.listener.BeesVideoAdListener;
import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.common.listener.OnVideoAdSettingsCallback;
import com.tellevo.ads.core.ad.listener.OnVideoAdListener;
import com.tellevo.ads.core.ad.media.MediaVideo;

/**
 * 媒体视频广告展示类
 */
public class BeesMediaVideo {

    /**
     * Built once in the constructor and never replaced, so every call on this wrapper targets the
     * same core player.
     */
    public final MediaVideo mediaVideo;

    public BeesMediaVideo(MediaVideo.Builder builder) {
        // The core build() runs here, so Builder setters must be called before
        // BeesMediaVideo.Builder.build() to take part in it.
        mediaVideo = builder.build();
    }

    /**
     * 广告销毁
     */
    public void destroy(){
        mediaVideo.destroy();
    }

    /**
     * 媒体是否加载完成
     * @return true：已加载；false：未加载
     */
    public boolean isReady(){
        return mediaVideo.isReady();
    }

    /**
     * 加载广告
     * @param adContainer   展示广告的ViewGroup
     * @param adTagUrl      标签链接
     */
    public void loadAd(final ViewGroup adContainer, final Object adTagUrl){
        // No check is made here on adContainer or adTagUrl; both go to the core player as given.
        mediaVideo.loadAd(adContainer, adTagUrl);
    }

    /**
     * 暂停媒体播放
     */
    public void pause(){
        mediaVideo.pause();
    }

    /**
     * 恢复媒体播放
     */
    public void resume(){
        mediaVideo.resume();
    }

    /**
     * 设置广告内部事件监听
     * @param beesVideoAdEventListener 回调接口
     */
    public void setAdEventListener(final BeesVideoAdEventListener beesVideoAdEventListener){
        if (beesVideoAdEventListener != null) {
            // The lambda captures the public listener and forwards each core event object to
            // onEvent unchanged.
            mediaVideo.setAdEventListener(event -> beesVideoAdEventListener.onEvent(event));
        }
    }

    /**
     * 设置 BeesVideoAdListener 监听
     * @param adListener 回调接口
     */
    public void setAdListener(final BeesVideoAdListener adListener){
        if (adListener != null) {
            // Anonymous adapter with one public call per core callback, under the same names; only
            // the two error callbacks convert their argument.
            mediaVideo.setAdListener(new OnVideoAdListener() {
                @Override
                public void onAdClicked() {
                    adListener.onAdClicked();
                }

                @Override
                public void onAdDisplayFailed(SdkError sdkError) {
                    // Builds a new public SdkError from the core error's code and message, so
                    // callers never handle the core error type.
                    adListener.onAdDisplayFailed(new com.brinerix.sdk.common.error.SdkError(sdkError.getErrorCode(), sdkError.getErrorMessage()));
                }

                @Override
                public void onAdDisplayed() {
                    adListener.onAdDisplayed();
                }

                @Override
                public void onAdHidden() {
                    adListener.onAdHidden();
                }

                @Override
                public void onAdLoadFailed(SdkError sdkError) {
                    // Same conversion as onAdDisplayFailed, applied to failures during loading.
                    adListener.onAdLoadFailed(new com.brinerix.sdk.common.error.SdkError(sdkError.getErrorCode(), sdkError.getErrorMessage()));
                }

                @Override
                public void onAdLoadSuccess(String zoneId) {
                    adListener.onAdLoadSuccess(zoneId);
                }

                @Override
                public void onAdPause() {
                    adListener.onAdPause();
                }

                @Override
                public void onAdProgress(long currentTime, long playerDuration) {
                    adListener.onAdProgress(currentTime, playerDuration);
                }

                @Override
                public void onAdResume() {
                    adListener.onAdResume();
                }

                @Override
                public void onAdSkip() {
                    adListener.onAdSkip();
                }

                @Override
                public void onAdTapped() {
                    adListener.onAdTapped();
                }

                @Override
                public void onAdVideoCompleted() {
                    adListener.onAdVideoCompleted();
                }

                @Override
                public void onAdVideoStarted() {
                    adListener.onAdVideoStarted();
                }

                @Override
                public void onContentPause() {
                    adListener.onContentPause();
                }

                @Override
                public void onContentResume() {
                    adListener.onContentResume();
                }
            });
        }
    }

    /**
     * 设置视频广告配置回调
     * @param callback 回调接口
     */
    public void setAdSettingsCallback(final BeesVideoSettingsCallback callback){
        if (callback != null) {
            // Each settings object is handed on as the same untyped reference, so a callback must
            // cast it to the type named in the method to use it.
            mediaVideo.setAdSettingsCallback(new OnVideoAdSettingsCallback() {
                @Override
                public void onAdsRequest(Object adsRequest) {
                    callback.onAdsRequest(adsRequest);
                }

                @Override
                public void onImaSdkSettings(Object imaSdkSettings) {
                    callback.onImaSdkSettings(imaSdkSettings);
                }

                @Override
                public void onRenderingSettings(Object renderingSettings) {
                    callback.onRenderingSettings(renderingSettings);
                }
            });
        }
    }

    /**
     * 开始播放媒体
     */
    public void start(){
        mediaVideo.start();
    }

    /**
     * 媒体视频构建类
     */
    public static class Builder {

        /**
         * Holds every setting until build(); each build() call wraps this same core builder in a
         * new BeesMediaVideo.
         */
        public final MediaVideo.Builder mediaVideoBuilder;

        public Builder(Context context, String adUnitId) {
            mediaVideoBuilder = new MediaVideo.Builder(context, adUnitId);
        }

        /**
         * 构建BeesMediaVideo对象
         * @return BeesMediaVideo
         */
        public BeesMediaVideo build() {
            // Calling build() twice yields two BeesMediaVideo objects, each from its own call to
            // the core builder's build().
            return new BeesMediaVideo(mediaVideoBuilder);
        }

        /**
         * 设置媒体视频广告的移动进度
         */
        public BeesMediaVideo.Builder setContentProgressProvider(final Object contentProgressProvider) {
            mediaVideoBuilder.setContentProgressProvider(contentProgressProvider);
            // Each setter forwards to the core builder and returns this, so calls can be chained
            // before build().
            return this;
        }

        /**
         * 设置debug模式
         * @param enabled 是否开启debug模式
         */
        public BeesMediaVideo.Builder setDebugMode(final boolean enabled) {
            mediaVideoBuilder.setDebugMode(enabled);
            return this;
        }

        /**
         * 设置媒体视频广告显示的文字语言
         * @param language 语言的字符串
         */
        public BeesMediaVideo.Builder setLanguage(final String language) {
            mediaVideoBuilder.setLanguage(language);
            return this;
        }

        /**
         * 是否展示媒体视频广告计时器
         * @param enabled 是否开启展示媒体视频广告倒计时
         */
        public BeesMediaVideo.Builder setShowCountdownUI(final boolean enabled) {
            mediaVideoBuilder.setShowCountdownUI(enabled);
            return this;
        }

        /**
         * 设置媒体视频加载超时时间
         * @param timeout 媒体视频加载超时时间
         */
        public BeesMediaVideo.Builder setTimeout(final int timeout) {
            // The value goes to the core builder as given; no range or unit check is done here.
            mediaVideoBuilder.setTimeout(timeout);
            return this;
        }

        /**
         * 设置媒体视频是否开启静音播放
         * @param enabled 是否开启静音播放
         */
        public BeesMediaVideo.Builder setVideoMute(final boolean enabled) {
            mediaVideoBuilder.setVideoMute(enabled);
            return this;
        }

        /**
         * 设置媒体视频广告是否预加载
         * @param enabled 是否预加载
         */
        public BeesMediaVideo.Builder setVideoPreload(final boolean enabled) {
            mediaVideoBuilder.setVideoPreload(enabled);
            return this;
        }
    }
}
