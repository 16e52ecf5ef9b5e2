// Stand-in for the Google Mobile Ads SDK: base of the full-screen load callbacks.
package com.google.android.gms.ads;

/**
 * Both results are optional to handle, so neither method is abstract.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
