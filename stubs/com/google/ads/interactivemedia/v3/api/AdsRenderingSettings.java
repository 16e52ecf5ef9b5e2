// Stand-in for the IMA SDK's AdsRenderingSettings (com.google.ads.interactivemedia.v3): how a
// loaded ad is played.
package com.google.ads.interactivemedia.v3.api;

import java.util.EnumSet;
import java.util.Set;

/**
 * AdsManager.init ignores these settings in this stub, so none of them affects playback, unlike
 * the IMA SDK.
 */
public class AdsRenderingSettings {
    private boolean enablePreloading;
    private int loadVideoTimeout = -1;
    private Set<UiElement> uiElements = EnumSet.allOf(UiElement.class);

    public boolean getEnablePreloading() {
        return enablePreloading;
    }

    public void setEnablePreloading(boolean enablePreloading) {
        this.enablePreloading = enablePreloading;
    }

    public int getLoadVideoTimeout() {
        return loadVideoTimeout;
    }

    public void setLoadVideoTimeout(int timeoutMs) {
        this.loadVideoTimeout = timeoutMs;
    }

    public Set<UiElement> getUiElements() {
        return uiElements;
    }

    public void setUiElements(Set<UiElement> uiElements) {
        this.uiElements = uiElements;
    }
}
