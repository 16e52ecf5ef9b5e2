/*
 * Extends BaseAd with start, pause and resume playback controls that concrete video ads implement.
 */
package com.tellevo.ads.common.bean;

/**
 * 视频广告源信息抽象类。
 */

public abstract class BaseVideoAd extends BaseAd {
    public BaseVideoAd(String adUnitId) {
        super(adUnitId);
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();
}
