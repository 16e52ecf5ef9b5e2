package com.tellevo.ads.core.internal;

/**
 * Called once a click tracker request has succeeded.
 */
public interface ClickListener {
    void onClick();
}
