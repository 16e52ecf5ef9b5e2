// Stand-in for the Google Mobile Ads SDK: an Ad Manager interstitial.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AdManagerInterstitialAd {

    /**
     * Answers on the main thread: an ad for the unit, or an invalid-request error when the unit id
     * is blank.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        FullScreenAdStandIn.load(adUnitId, loadCallback, Loaded::new);
    }

    public abstract String getAdUnitId();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(Activity activity);

    private static final class Loaded extends AdManagerInterstitialAd {
        private final FullScreenAdStandIn ad;

        Loaded(String adUnitId) {
            ad = new FullScreenAdStandIn(adUnitId);
        }

        @Override
        public String getAdUnitId() {
            return ad.getAdUnitId();
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
            ad.setFullScreenContentCallback(fullScreenContentCallback);
        }

        @Override
        public void show(Activity activity) {
            ad.show(null);
        }
    }
}
