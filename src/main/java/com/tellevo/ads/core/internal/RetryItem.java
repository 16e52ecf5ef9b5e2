package com.tellevo.ads.core.internal;

/**
 * A tracker URL waiting in NetworkRetryManager's queue, with the number of failed attempts.
 */
public final class RetryItem {
    public final String url;
    public int retryCount = 0;

    public RetryItem(String url) {
        this.url = url;
    }
}
