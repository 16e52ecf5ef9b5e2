package com.tellevo.ads.common.adapter;

import android.content.Context;

import com.tellevo.ads.common.bean.BaseAd;
import com.tellevo.ads.common.listener.CustomAdLoadedListener;

import java.util.Map;

/**
 * 广告源适配类。
 * <p/>
 * 该类中多数方法必须实现。
 *
 * @param <T> 广告源对象
 */
public abstract class BaseAdapter<T extends BaseAd> {

    /**
     * Fixed at construction; the same id is returned by getAdUnitId.
     */
    public final String adUnitId;

    protected CustomAdLoadedListener<T> mAdLoadListener;

    /**
     * @param adUnitId             广告单元id
     * @param extras               广告额外配置参数
     * @param adCustomLoadListener 广告加载回调
     */
    public BaseAdapter(String adUnitId, Map<String, Object> extras, CustomAdLoadedListener<T> adCustomLoadListener) {
        this.adUnitId = adUnitId;
        this.mAdLoadListener = adCustomLoadListener;
    }

    /**
     * 广告源实现类的销毁方法
     */
    public abstract void destroy();

    /**
     * @param context 上下文环境
     *                加载广告
     */
    public abstract void loadAd(Context context);

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * @return 当前缓存的广告是否可用
     */
    public abstract boolean isReady();
}
