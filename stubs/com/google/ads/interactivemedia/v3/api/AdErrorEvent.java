// Stand-in for the IMA SDK's AdErrorEvent (com.google.ads.interactivemedia.v3): carries an AdError
// to the error listeners of a loader or an ads manager.
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {
    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    private final AdError error;

    public AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
