// Stand-in for the Google Mobile Ads SDK: a native ad of a custom format.
package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {

    /**
     * The text asset with that name, or null if the ad has none.
     */
    CharSequence getText(String assetName);

    interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }
}
