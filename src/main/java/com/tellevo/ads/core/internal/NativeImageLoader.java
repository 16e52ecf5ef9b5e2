package com.tellevo.ads.core.internal;

import android.content.Context;

/**
 * Impression tracker for one impression URL of a native ad. Its VisibilityTimer queues the URL
 * once the view has been visible long enough; impressionListener is told when the request
 * succeeds.
 */
public final class NativeImageLoader {
    public final Context context;
    public final String impressionUrl;
    public final ViewVisibilityTracker viewTracker;
    public final ImpressionListener impressionListener;
    public VisibilityTimer visibilityTimer;
    public boolean impressionTracked = false;

    public NativeImageLoader(Context context, String impressionUrl, ViewVisibilityTracker viewTracker,
                             ImpressionListener impressionListener) {
        // The application context, so a queued retry does not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.impressionUrl = impressionUrl;
        this.viewTracker = viewTracker;
        this.impressionListener = impressionListener;
        this.visibilityTimer = new VisibilityTimer(this);
    }
}
