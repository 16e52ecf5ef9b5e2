// Stand-in for the IMA SDK's AdsManager (com.google.ads.interactivemedia.v3): plays one loaded ad.
// There is no media behind it: start, pause, resume and destroy only move the ad through its
// states and send the matching events, synchronously, to the listeners.
package com.google.ads.interactivemedia.v3.api;

import android.os.SystemClock;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private boolean initialized;
    private boolean playing;
    private boolean paused;
    private boolean finished;
    private boolean destroyed;
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;

    AdsManager() {
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void init(AdsRenderingSettings settings) {
        if (destroyed || initialized) {
            return;
        }
        initialized = true;
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        if (destroyed || playing || finished) {
            return;
        }
        if (!initialized) {
            AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.PLAY, 405, "AdsManager started before init"));
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        fire(AdEvent.AdEventType.STARTED);
    }

    public void pause() {
        if (playing && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
            fire(AdEvent.AdEventType.PAUSED);
        }
    }

    public void resume() {
        if (playing && paused) {
            paused = false;
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            fire(AdEvent.AdEventType.RESUMED);
        }
    }

    /**
     * An ad torn down while it plays hands the screen back to the content first.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        if (playing) {
            playing = false;
            finished = true;
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        }
        destroyed = true;
    }

    /**
     * Time played so far, pauses left out; the duration is unknown (-1) since no media is loaded.
     */
    public VideoProgressUpdate getAdProgress() {
        if (!playing) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return new VideoProgressUpdate(now - startedAt - pausedTotal, -1);
    }

    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : eventListeners) {
            listener.onAdEvent(event);
        }
    }
}
