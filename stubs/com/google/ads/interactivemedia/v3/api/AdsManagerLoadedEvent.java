// Stand-in for the IMA SDK's AdsManagerLoadedEvent (com.google.ads.interactivemedia.v3): hands the
// ads manager of a successful request to the loader's listeners.
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {
    private final AdsManager adsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
