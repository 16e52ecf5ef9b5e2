package com.tellevo.ads.core.internal;

/**
 * A title asset of a native ad.
 */
public final class AdTitle {
    public final String text;

    public AdTitle(String text) {
        this.text = text;
    }
}
