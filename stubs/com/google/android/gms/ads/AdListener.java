// Stand-in for the Google Mobile Ads SDK: banner and native ad events.
package com.google.android.gms.ads;

/**
 * Every event is optional: subclasses override only the ones they care about.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdSwipeGestureClicked() {
    }
}
