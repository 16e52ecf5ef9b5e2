package com.tellevo.ads.core.internal;

/**
 * An image asset of a native ad: type 1 is the icon, type 3 the main image.
 */
public final class AdImage {
    public final int type;
    public final String url;

    public AdImage(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
