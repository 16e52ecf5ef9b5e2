// Stand-in for the Google Mobile Ads SDK (not served by any registry here): an app-open ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    /**
     * Answers on the main thread: an ad for the unit, or an invalid-request error when the unit id
     * is blank.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is blank.",
                        "com.google.android.gms.ads"));
            } else {
                loadCallback.onAdLoaded(new Loaded(adUnitId));
            }
        });
    }

    public abstract String getAdUnitId();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    private static final class Loaded extends AppOpenAd {
        private final String adUnitId;
        private FullScreenContentCallback fullScreenContentCallback;
        private boolean shown;

        Loaded(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
            this.fullScreenContentCallback = fullScreenContentCallback;
        }

        /**
         * An ad shows once: it opens, counts an impression and is dismissed. A second show fails.
         */
        @Override
        public void show(Activity activity) {
            final FullScreenContentCallback callback = fullScreenContentCallback;
            final boolean shownBefore = shown;
            shown = true;
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shownBefore) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.",
                            "com.google.android.gms.ads"));
                    return;
                }
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                callback.onAdDismissedFullScreenContent();
            });
        }
    }
}
