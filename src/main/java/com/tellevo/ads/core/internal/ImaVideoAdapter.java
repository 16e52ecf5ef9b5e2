/*
 * Loads and plays a single IMA video ad for one ad unit. The constructor reads the ads_video_*
 * extras once. loadAd checks the container and player object, releases any earlier ad, builds the
 * IMA SDK settings, loader and request, and requests ads. IMA then calls either
 * onAdsManagerLoaded, which configures rendering, wraps the manager in ImaVideoAd and reports
 * success, or onAdError. onAdEvent forwards playback events to the host listeners, and ready,
 * loadedAd, adsManager and adsLoader are the state that these callbacks and release share.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.tellevo.ads.common.adapter.media.MediaVideoAdapter;
import com.tellevo.ads.common.bean.BaseAd;
import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.common.listener.CustomAdLoadedListener;
import com.tellevo.ads.common.listener.OnVideoAdListener;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.utils.StringUtils;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads and plays one media video ad through IMA, on the main thread. The ads_video_* settings
 * from MediaVideo are applied to each IMA settings object before the host sees it through the
 * settings callback.
 */
public final class ImaVideoAdapter extends MediaVideoAdapter<BaseAd>
        implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {
    public final String language;
    public final int timeout;
    public final boolean mute;
    public final boolean preload;
    public final boolean countdown;
    public final boolean debug;
    public final Object contentProgressProvider;

    public AdsLoader adsLoader;
    public AdsManager adsManager;
    public ImaVideoAd loadedAd;
    public volatile boolean ready;
    public boolean displayed;

    public ImaVideoAdapter(String adUnitId, Map<String, Object> extras, CustomAdLoadedListener<BaseAd> adLoadedListener) {
        super(adUnitId, extras, adLoadedListener);
        // BaseAdapter drops the extras, so the settings are read here. A key may hold null.
        Object lang = extras == null ? null : extras.get("ads_video_language");
        Object time = extras == null ? null : extras.get("ads_video_timeout");
        this.language = lang instanceof String ? (String) lang : null;
        // Only an Integer counts. A Long or a string such as "5000" leaves timeout at 0, and then
        // no timeout is set on the request or on the rendering settings.
        this.timeout = time instanceof Integer ? (Integer) time : 0;
        this.mute = flag(extras, "ads_video_mute", true);
        this.preload = flag(extras, "ads_video_preload", true);
        this.countdown = flag(extras, "ads_video_countdown", true);
        this.debug = flag(extras, "ads_video_debug", false);
        this.contentProgressProvider = extras == null ? null : extras.get("ads_video_provider");
    }

    /**
     * Falls back when extras is null, the key is missing or the value is not a Boolean. For
     * example, the string "false" under ads_video_mute still yields true.
     */
    private static boolean flag(Map<String, Object> extras, String key, boolean fallback) {
        Object value = extras == null ? null : extras.get(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    /**
     * The ad object is the ad tag URL, or a player of the host's own (the tag is then the unit
     * id), or null (tag = unit id).
     */
    @Override
    public void loadAd(Context context) {
        // These early failures return before release, so the earlier loader and ad objects are
        // kept, though fail marks the adapter not ready.
        if (mAdContainerView == null) {
            fail(SdkError.createAdContainerViewError());
            return;
        }
        VideoAdPlayer player = null;
        String adTagUrl = adUnitId;
        // Any CharSequence replaces the unit id as the ad tag, and a VideoAdPlayer keeps the unit
        // id as the tag. Any other non-null object is rejected as a media video error.
        if (mAdPlayerObject instanceof CharSequence) {
            adTagUrl = mAdPlayerObject.toString();
        } else if (mAdPlayerObject instanceof VideoAdPlayer) {
            player = (VideoAdPlayer) mAdPlayerObject;
        } else if (mAdPlayerObject != null) {
            fail(SdkError.createMediaVideoError());
            return;
        }
        if (StringUtils.isBlank(adTagUrl)) {
            fail(SdkError.createAdTagUrlError());
            return;
        }
        // Release runs before the new loader is created, so the old loader and manager no longer
        // have this adapter as a listener and cannot mix their events with the new ad's.
        release();

        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        ImaSdkSettings sdkSettings = factory.createImaSdkSettings();
        if (language != null) {
            sdkSettings.setLanguage(language);
        }
        sdkSettings.setDebugMode(debug);
        if (mOnVideoAdSettingsCallback != null) {
            mOnVideoAdSettingsCallback.onImaSdkSettings(sdkSettings);
        }
        if (player == null) {
            player = ImaSdkFactory.createSdkOwnedPlayer(context, mAdContainerView);
        }
        AdDisplayContainer displayContainer = ImaSdkFactory.createAdDisplayContainer(mAdContainerView, player);
        adsLoader = factory.createAdsLoader(context, sdkSettings, displayContainer);
        adsLoader.addAdsLoadedListener(this);
        adsLoader.addAdErrorListener(this);

        AdsRequest request = factory.createAdsRequest();
        // The bid's custom params are merged into the tag before the host's onAdsRequest runs, so
        // the host sees the final URL and may still change it.
        request.setAdTagUrl(withCustomParams(adTagUrl, mAdCustomParams));
        if (contentProgressProvider instanceof ContentProgressProvider) {
            request.setContentProgressProvider((ContentProgressProvider) contentProgressProvider);
        }
        request.setAdWillPlayMuted(mute);
        if (timeout > 0) {
            request.setVastLoadTimeout(timeout);
        }
        if (mOnVideoAdSettingsCallback != null) {
            mOnVideoAdSettingsCallback.onAdsRequest(request);
        }
        AdsLog.dTag("Video", "requestAds: %s", request.getAdTagUrl());
        adsLoader.requestAds(request);
    }

    /**
     * The bid's extras become custom key-values of the ad request, added to the tag's cust_params.
     */
    public static String withCustomParams(String adTagUrl, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return adTagUrl;
        }
        Uri uri = Uri.parse(adTagUrl);
        // getQueryParameter returns the decoded value, so the existing custom pairs are kept and
        // the new ones are appended after an "&". For example, a tag with cust_params=a%3D1 and
        // params {b: 2} builds the string a=1&b=2.
        String existing = uri.getQueryParameter("cust_params");
        StringBuilder custom = new StringBuilder(existing == null ? "" : existing);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are skipped. Each key and value is encoded on its own, so an "=" or "&"
            // inside them cannot split the pair.
            if (entry.getValue() != null) {
                custom.append(custom.length() > 0 ? "&" : "").append(Uri.encode(entry.getKey()))
                        .append('=').append(Uri.encode(String.valueOf(entry.getValue())));
            }
        }
        StringBuilder query = new StringBuilder();
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery != null) {
            // The query is rebuilt from its encoded form. Every other segment is kept byte for
            // byte and each cust_params segment is dropped, so the merged one appears exactly
            // once, at the end. For example, sz=640x480&cust_params=a%3D1&iu=x becomes
            // sz=640x480&iu=x&cust_params=a%3D1%26b%3D2.
            for (String segment : encodedQuery.split("&")) {
                if (!segment.isEmpty() && !segment.startsWith("cust_params=")) {
                    query.append(segment).append('&');
                }
            }
        }
        query.append("cust_params=").append(Uri.encode(custom.toString()));
        // encodedQuery stores the text as given, so the encoding applied above is not repeated.
        // The scheme, path and fragment carry over from the parsed tag.
        return uri.buildUpon().encodedQuery(query.toString()).build().toString();
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        adsManager = event.getAdsManager();
        adsManager.addAdEventListener(this);
        adsManager.addAdErrorListener(this);
        AdsRenderingSettings renderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
        renderingSettings.setEnablePreloading(preload);
        if (timeout > 0) {
            renderingSettings.setLoadVideoTimeout(timeout);
        }
        // Attribution is always shown, and the countdown is added only when its extra is true. The
        // host's callback may still replace the set. EnumSet.of returns a mutable set, so add is
        // allowed.
        Set<UiElement> uiElements = EnumSet.of(UiElement.AD_ATTRIBUTION);
        if (countdown) {
            uiElements.add(UiElement.COUNTDOWN);
        }
        renderingSettings.setUiElements(uiElements);
        if (mOnVideoAdSettingsCallback != null) {
            mOnVideoAdSettingsCallback.onRenderingSettings(renderingSettings);
        }
        adsManager.init(renderingSettings);
        loadedAd = new ImaVideoAd(adUnitId, adsManager);
        displayed = false;
        // ready is set only after init, and the listener is told last, so isReady already returns
        // true inside onAdLoadSuccess and loadedAd is ready for start.
        ready = true;
        if (mAdLoadListener != null) {
            mAdLoadListener.onAdLoadSuccess(loadedAd);
        }
    }

    /**
     * Errors while loading fail the load; errors while playing fail the display.
     */
    @Override
    public void onAdError(AdErrorEvent event) {
        AdError error = event.getError();
        AdsLog.eTag("Video", "IMA error " + error.getErrorCodeNumber() + ": " + error.getMessage());
        ready = false;
        SdkError sdkError = SdkError.createGoogleAdError(error.getMessage());
        // A LOAD-type error goes through fail to the load listener. Any other type, such as a PLAY
        // error, goes to the video listener and is dropped when none is set. In both cases ready
        // turns false first.
        if (error.getErrorType() == AdError.AdErrorType.LOAD) {
            fail(sdkError);
        } else if (mOnVideoAdListener != null) {
            mOnVideoAdListener.onAdDisplayFailed(sdkError);
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {
        if (mOnVideoAdEventListener != null) {
            mOnVideoAdEventListener.onEvent(event);
        }
        if (event.getType() == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
            ready = false;
        }
        OnVideoAdListener listener = mOnVideoAdListener;
        if (listener == null) {
            return;
        }
        switch (event.getType()) {
            case STARTED:
                // displayed makes onAdDisplayed fire once per loaded ad, on the first STARTED,
                // because onAdsManagerLoaded resets it. onVideoAdStart fires on every STARTED, for
                // example once for each ad in a multi-ad response.
                if (!displayed) {
                    displayed = true;
                    listener.onAdDisplayed();
                }
                listener.onVideoAdStart();
                break;
            case AD_PROGRESS:
                VideoProgressUpdate progress = adsManager.getAdProgress();
                listener.onVideoAdProgress(progress.getCurrentTimeMs(), progress.getDurationMs());
                break;
            case PAUSED:
                listener.onVideoAdPause();
                break;
            case RESUMED:
                listener.onVideoAdResume();
                break;
            case COMPLETED:
                listener.onVideoAdCompleted();
                break;
            case SKIPPED:
                listener.onVideoAdSkip();
                break;
            case CLICKED:
                listener.onVideoAdClicked();
                break;
            case TAPPED:
                listener.onVideoAdTapped();
                break;
            case CONTENT_PAUSE_REQUESTED:
                listener.onContentPause();
                break;
            case CONTENT_RESUME_REQUESTED:
                listener.onContentResume();
                break;
            // ALL_ADS_COMPLETED has already cleared ready above, and here it reports the ad
            // hidden.
            case ALL_ADS_COMPLETED:
                listener.onAdHidden();
                break;
            default:
                break;
        }
    }

    /**
     * With no loaded ad, the video listener gets an unspecified display failure instead of a
     * playback start.
     */
    public void start() {
        if (loadedAd != null) {
            loadedAd.start();
        } else if (mOnVideoAdListener != null) {
            mOnVideoAdListener.onAdDisplayFailed(SdkError.createUnSpecifiedError());
        }
    }

    public void pause() {
        if (loadedAd != null) {
            loadedAd.pause();
        }
    }

    public void resume() {
        if (loadedAd != null) {
            loadedAd.resume();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void destroy() {
        release();
        super.destroy();
    }

    /**
     * Tears down the current ad and loader, if any, so a new load starts clean.
     */
    private void release() {
        ready = false;
        // adsManager is dereferenced only when loadedAd is set, because onAdsManagerLoaded assigns
        // the manager before it creates the ad.
        if (loadedAd != null) {
            loadedAd.destroy();
            adsManager.removeAdEventListener(this);
            adsManager.removeAdErrorListener(this);
            loadedAd = null;
            adsManager = null;
        }
        if (adsLoader != null) {
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.removeAdErrorListener(this);
            adsLoader.release();
            adsLoader = null;
        }
    }

    private void fail(SdkError error) {
        ready = false;
        if (mAdLoadListener != null) {
            mAdLoadListener.onAdLoadFailed(error);
        }
    }
}
