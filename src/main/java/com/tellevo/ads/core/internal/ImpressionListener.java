package com.tellevo.ads.core.internal;

/**
 * Called once an impression tracker request has succeeded.
 */
public interface ImpressionListener {
    void onComplete();
}
