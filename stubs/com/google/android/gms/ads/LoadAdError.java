// Stand-in for the Google Mobile Ads SDK: the error handed to load failures.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
