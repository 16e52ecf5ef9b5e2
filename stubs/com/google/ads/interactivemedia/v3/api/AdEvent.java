// Stand-in for the IMA SDK's AdEvent (com.google.ads.interactivemedia.v3): one step of an ad's
// life, sent to the ads manager's event listeners.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    public enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        STARTED,
        AD_PROGRESS,
        PAUSED,
        RESUMED,
        CLICKED,
        TAPPED,
        SKIPPED,
        COMPLETED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED
    }

    private final AdEventType type;

    public AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }
}
