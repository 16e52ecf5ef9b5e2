/*
 * Base class for video ad adapters. Besides the load listener held by BaseAdapter, it keeps a
 * container view, an untyped player object, custom parameters and three playback callbacks. Each
 * of these is supplied through its own setter and read by subclasses. Nothing here checks the
 * values, so a subclass must handle any that were never set and are still null. destroy drops the
 * load listener and the three callbacks so the adapter stops holding them after teardown.
 */
package com.tellevo.ads.common.adapter.media;

import android.view.ViewGroup;

import com.tellevo.ads.common.adapter.BaseAdapter;
import com.tellevo.ads.common.bean.BaseAd;
import com.tellevo.ads.common.listener.CustomAdLoadedListener;
import com.tellevo.ads.common.listener.OnVideoAdEventListener;
import com.tellevo.ads.common.listener.OnVideoAdListener;
import com.tellevo.ads.common.listener.OnVideoAdSettingsCallback;

import java.util.Map;

/**
 * 视频广告专用 BaseAdapter
 *
 * @param <A> 广告源对象 {@link BaseAd}
 */
public abstract class MediaVideoAdapter<A extends BaseAd> extends BaseAdapter<A> {

    protected ViewGroup mAdContainerView;
    /**
     * Held as Object, so a subclass must check it and cast it to the player type it supports
     * before use.
     */
    protected Object mAdPlayerObject;
    protected OnVideoAdListener mOnVideoAdListener;
    protected Map<String, Object> mAdCustomParams;
    protected OnVideoAdEventListener mOnVideoAdEventListener;
    protected OnVideoAdSettingsCallback mOnVideoAdSettingsCallback;

    /**
     * @param adUnitId        广告单元id
     * @param extras          广告额外配置参数
     * @param adLoadedListener 广告加载回调
     */
    public MediaVideoAdapter(String adUnitId, Map<String, Object> extras, CustomAdLoadedListener<A> adLoadedListener) {
        super(adUnitId, extras, adLoadedListener);
    }

    public void setAdContainerView(ViewGroup adContainerView) {
        this.mAdContainerView = adContainerView;
    }

    public void setAdCustomParams(Map<String, Object> adCustomParams) {
        this.mAdCustomParams = adCustomParams;
    }

    public void setAdVideoPlayer(Object adPlayerObject) {
        this.mAdPlayerObject = adPlayerObject;
    }

    public void setAdEventListener(OnVideoAdEventListener onVideoAdEventListener) {
        this.mOnVideoAdEventListener = onVideoAdEventListener;
    }

    public void setAdShowListener(OnVideoAdListener onVideoAdListener) {
        this.mOnVideoAdListener = onVideoAdListener;
    }

    public void setAdSettingsCallback(OnVideoAdSettingsCallback adSettingsCallback) {
        this.mOnVideoAdSettingsCallback = adSettingsCallback;
    }

    /**
     * Subclasses that override destroy should call super so these listener references are
     * released.
     */
    @Override
    public void destroy() {
        mAdLoadListener = null;
        if (null != mOnVideoAdListener) mOnVideoAdListener = null;
        if (null != mOnVideoAdEventListener) mOnVideoAdEventListener = null;
        if (null != mOnVideoAdSettingsCallback) mOnVideoAdSettingsCallback = null;
    }
}
