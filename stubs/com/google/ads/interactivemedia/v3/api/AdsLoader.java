// Stand-in for the IMA SDK's AdsLoader (com.google.ads.interactivemedia.v3): answers each request
// on the main thread, with an ads manager for a non-blank ad tag and a LOAD error otherwise. It
// does not fetch the tag.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final AdDisplayContainer displayContainer;
    private volatile boolean released;

    AdsLoader(AdDisplayContainer displayContainer) {
        this.displayContainer = displayContainer;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    /**
     * Any non-blank tag yields a loaded ads manager in this stub, whatever the tag would return,
     * whereas the IMA SDK fetches and parses the VAST response and reports an error when it holds
     * no playable ad.
     */
    public void requestAds(AdsRequest request) {
        final String adTagUrl = request.getAdTagUrl();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (adTagUrl == null || adTagUrl.trim().isEmpty()) {
                    fail("Ad tag url is empty");
                } else if (displayContainer == null || displayContainer.getAdContainer() == null) {
                    fail("Ad display container has no view");
                } else {
                    AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager());
                    for (AdsLoadedListener listener : loadedListeners) {
                        listener.onAdsManagerLoaded(event);
                    }
                }
            }
        });
    }

    /**
     * Drops the listeners; answers still pending are not delivered.
     */
    public void release() {
        released = true;
        loadedListeners.clear();
        errorListeners.clear();
    }

    private void fail(String message) {
        AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.LOAD, 400, message));
        for (AdErrorEvent.AdErrorListener listener : errorListeners) {
            listener.onAdError(event);
        }
    }
}
