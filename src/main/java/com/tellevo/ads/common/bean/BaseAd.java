package com.tellevo.ads.common.bean;

/**
 * 广告源信息抽象类。
 * 具体广告对象可参考本类继承实现，可继续扩展限制该广告源的特殊条件。
 */

public abstract class BaseAd {
    public final String adUnitId;

    /**
     * The unit id cannot change after construction.
     */
    public BaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    //广告源销毁方法
    public abstract void destroy();

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * 获取广告源内部携带的 其他实例对象
     * 如 三方SDK的 InterstitialAd对象等，注意需要进行判空操作
     *
     * @return 对象
     */
    public abstract Object getNetworkObject();
}
