/*
 * Declares a video ad service. init takes an id, extra options and a listener for the loaded
 * BaseAd, and load takes a ViewGroup container and reports through OnVideoAdListener. Playback is
 * driven by adStart, adPause and adResume, event and settings callbacks are set separately, and
 * destroy ends the service.
 */
package com.tellevo.ads.common.service;

import android.content.Context;
import android.view.ViewGroup;

import com.tellevo.ads.common.bean.BaseAd;
import com.tellevo.ads.common.listener.CustomAdLoadedListener;
import com.tellevo.ads.common.listener.OnVideoAdEventListener;
import com.tellevo.ads.common.listener.OnVideoAdListener;
import com.tellevo.ads.common.listener.OnVideoAdSettingsCallback;
import com.tellevo.ads.common.module.spi.IService;

import java.util.Map;

public interface IMediaVideoService extends IService {
    void init(Context context, String id, Map<String, Object> extra, CustomAdLoadedListener<BaseAd> adLoadedListener);

    /**
     * The data is an untyped Object, so its expected type is agreed between the caller and the
     * implementation.
     */
    void load(ViewGroup viewGroup, Object data, Map<String, Object> extra, OnVideoAdListener videoAdListener);

    void destroy();

    boolean isAdReady();

    void adStart();

    void adPause();

    void adResume();

    void setAdEventListener(OnVideoAdEventListener listener);

    void setVideoSettingsCallback(OnVideoAdSettingsCallback callback);
}
