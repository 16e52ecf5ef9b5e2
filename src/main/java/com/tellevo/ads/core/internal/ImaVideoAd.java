/*
 * Adapts an IMA AdsManager to BaseVideoAd. Each playback call is passed straight to the manager,
 * and getNetworkObject exposes the manager itself so callers can reach IMA directly. The unit id
 * goes to the base class.
 */
package com.tellevo.ads.core.internal;

import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.tellevo.ads.common.bean.BaseVideoAd;

/**
 * A loaded IMA ad: playback commands go straight to its AdsManager.
 */
public final class ImaVideoAd extends BaseVideoAd {
    public final AdsManager adsManager;

    public ImaVideoAd(String adUnitId, AdsManager adsManager) {
        super(adUnitId);
        this.adsManager = adsManager;
    }

    @Override
    public void start() {
        adsManager.start();
    }

    @Override
    public void pause() {
        adsManager.pause();
    }

    @Override
    public void resume() {
        adsManager.resume();
    }

    @Override
    public void destroy() {
        adsManager.destroy();
    }

    @Override
    public Object getNetworkObject() {
        return adsManager;
    }
}
