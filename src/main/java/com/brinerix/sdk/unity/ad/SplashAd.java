/*
 * Loads an app-open ad through BeesSdk for use as a splash screen and passes its load result and
 * full-screen events to the UnityAdCallback from the base class. When loading succeeds the
 * AppOpenAd is kept in mAppOpenAd, a FullScreenContentCallback is set on it, and success is then
 * reported. Each callback logs first and forwards through runNewThread, guarded by a null check on
 * mAdCallback.
 */
package com.brinerix.sdk.unity.ad;

import android.app.Activity;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.BeesSplashAdLoadListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.unity.ad.UnitySplashAd;
import com.tellevo.ads.unity.callback.UnityAdCallback;

public class SplashAd extends UnitySplashAd {

    public SplashAd(Activity activity, UnityAdCallback callback) {
        super(activity, callback);
    }

    @Override
    public void loadSplashAd(Activity activity, String adUnitId) {
        // Unlike the rewarded variants, the callback type here is the plain UnityAdCallback, so
        // only load, click, impression, show and dismiss events flow through it.
        BeesSdk.loadSplashAd(activity, adUnitId, new BeesSplashAdLoadListener() {
            @Override
            public void onAdLoadFailed(String error) {
                AdsLog.vTag(TAG, "onAdLoadFailed: " + error);
                // runNewThread decouples the SDK's delivery thread from the Unity callback; the
                // null test runs when the task executes.
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadFailed(error);
                    }
                });
            }

            @Override
            public void onAdLoadSuccess(AppOpenAd appOpenAd) {
                AdsLog.vTag(TAG, "onAdLoadSuccess");
                // Storing the ad first means the field is already set before the success forward
                // is queued below.
                mAppOpenAd = appOpenAd;
                // Content events only flow once this callback is set, which happens in the load
                // success path and nowhere else.
                mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        AdsLog.vTag(TAG, "onAdClicked");
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                mAdCallback.onAdClicked();
                            }
                        });
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        AdsLog.vTag(TAG, "onAdDismissed");
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                mAdCallback.onAdDismissed();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        AdsLog.vTag(TAG, "onAdShowFailed: " + adError.getMessage());
                        // The message string is all that is forwarded for a show failure.
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                mAdCallback.onAdShowFailed(adError.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        AdsLog.vTag(TAG, "onAdImpression");
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                mAdCallback.onAdImpression();
                            }
                        });
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        AdsLog.vTag(TAG, "onAdShowed");
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                mAdCallback.onAdShowed();
                            }
                        });
                    }
                });
                // Queued after setup so that Unity is told of success only once the ad is stored
                // and wired.
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadSuccess();
                    }
                });
            }
        });
    }
}
