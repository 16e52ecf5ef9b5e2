// Stand-in for the IMA SDK's AdsRequest (com.google.ads.interactivemedia.v3): what AdsLoader is
// asked to load.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {
    private String adTagUrl;
    private boolean adWillPlayMuted;
    private float vastLoadTimeout;

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    /**
     * The stand-in plays no content around its ads, so the content's progress is not kept.
     */
    public void setContentProgressProvider(ContentProgressProvider provider) {
    }

    public boolean getAdWillPlayMuted() {
        return adWillPlayMuted;
    }

    public void setAdWillPlayMuted(boolean muted) {
        this.adWillPlayMuted = muted;
    }

    public float getVastLoadTimeout() {
        return vastLoadTimeout;
    }

    public void setVastLoadTimeout(float timeoutMs) {
        this.vastLoadTimeout = timeoutMs;
    }
}
