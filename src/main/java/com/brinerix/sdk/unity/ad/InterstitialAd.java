/*
 * Loads an interstitial through BeesSdk for the Unity bridge and relays its events to the
 * inherited ad callback. On a successful load the ad is stored in mInterstitialAd and given a
 * FullScreenContentCallback before load success is reported. Show, click, impression and dismiss
 * events are therefore already wired when the Unity side learns the ad is ready. Each event is
 * logged under TAG and then passed on through runNewThread.
 */
package com.brinerix.sdk.unity.ad;

import android.app.Activity;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.BeesInterstitialAdLoadListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.unity.ad.UnityInterstitialAd;
import com.tellevo.ads.unity.callback.UnityAdCallback;

/**
 * 插页广告加载类
 */
public class InterstitialAd extends UnityInterstitialAd {

    public InterstitialAd(Activity activity, UnityAdCallback unityAdCallback) {
        super(activity, unityAdCallback);
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adUnitId) {
        // The ad unit id goes to BeesSdk as given; no empty check is made here.
        BeesSdk.loadInterstitialAd(activity, adUnitId, new BeesInterstitialAdLoadListener() {
            @Override
            public void onAdLoadFailed(String message) {
                AdsLog.vTag(TAG, "onAdLoadFailed: " + message);
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadFailed(message);
                    }
                });
            }

            @Override
            public void onAdLoadSuccess(AdManagerInterstitialAd adManagerInterstitialAd) {
                AdsLog.vTag(TAG, "onAdLoadSuccess");
                // Each successful load replaces the stored ad; an older ad keeps the
                // FullScreenContentCallback it was given.
                mInterstitialAd = adManagerInterstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdClicked() {
                        AdsLog.vTag(TAG, "onAdClicked");
                        runNewThread(() -> {
                            // The null check runs inside the task, so a callback cleared after the
                            // event but before the task runs is skipped.
                            if (mAdCallback != null) {
                                mAdCallback.onAdClicked();
                            }
                        });
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdsLog.vTag(TAG, "onAdDismissed");
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                mAdCallback.onAdDismissed();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Only the error message crosses to the Unity side; AdError's code and
                        // domain are not passed on.
                        AdsLog.vTag(TAG, "onAdShowFailed: " + adError.getMessage());
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                // adError is captured by the lambda, and its message is read again
                                // when the task runs.
                                mAdCallback.onAdShowFailed(adError.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onAdImpression() {
                        AdsLog.vTag(TAG, "onAdImpression");
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                mAdCallback.onAdImpression();
                            }
                        });
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdsLog.vTag(TAG, "onAdShowed");
                        runNewThread(() -> {
                            if (mAdCallback != null) {
                                mAdCallback.onAdShowed();
                            }
                        });
                    }
                });
                // Runs after setFullScreenContentCallback, so the Unity side never sees success
                // for an ad whose events are not yet wired.
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadSuccess();
                    }
                });
            }
        });
    }
}
