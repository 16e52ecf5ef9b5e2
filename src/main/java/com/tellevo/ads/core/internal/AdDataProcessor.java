package com.tellevo.ads.core.internal;

/**
 * One step of building a bid request: each processor fills its own part of the shared AdRequest.
 */
public abstract class AdDataProcessor {

    public abstract void apply(AdRequest adRequest);
}
