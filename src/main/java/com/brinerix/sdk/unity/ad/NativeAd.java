/*
 * Loads a native ad through BeesSdk for the Unity bridge and keeps whichever form arrives: a
 * Google NativeAd, or a BeesNativeAd wrapping a CustomNativeAd. buildNativeAd later hands the kept
 * ad to a UnityNativeView, so it only succeeds after a load success has been received. Every
 * listener event is forwarded to the inherited ad callback through runNewThread. A load success
 * also logs the ad's text fields and image URIs under TAG.
 */
package com.brinerix.sdk.unity.ad;

import android.app.Activity;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.ad.BeesNativeAd;
import com.brinerix.sdk.listener.BeesNativeAdListener;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.unity.ad.UnityNativeAd;
import com.tellevo.ads.unity.ad.nativead.UnityNativeView;
import com.tellevo.ads.unity.callback.UnityNativeAdCallback;

public class NativeAd extends UnityNativeAd {

    /**
     * Only one of these two fields is written per success callback. The Bees path clears the
     * Google ad, which buildNativeAd would otherwise show in its place.
     */
    private com.google.android.gms.ads.nativead.NativeAd mNativeAd;
    private BeesNativeAd mBeesNativeAd;

    public NativeAd(Activity activity, UnityNativeAdCallback unityNativeAdCallback) {
        super(activity, unityNativeAdCallback);
    }

    @Override
    public boolean buildNativeAd(UnityNativeView unityNativeView) {
        // The Google ad wins when both fields are set. That happens when a Google load follows a
        // Bees load, since the Google path leaves mBeesNativeAd in place.
        if (mNativeAd != null) {
            unityNativeView.setNativeAd(mNativeAd);
            return true;
        } else if (mBeesNativeAd != null) {
            // The Bees ad is shown through its wrapped CustomNativeAd, not the BeesNativeAd
            // itself.
            unityNativeView.setNativeAd(mBeesNativeAd.getCustomNativeAd());
            return true;
        }
        // False means no load has succeeded yet, so the caller has nothing to bind.
        return false;
    }

    @Override
    public void loadNativeAd(Activity activity, String adUnitId) {
        BeesSdk.loadNativeAd(activity, adUnitId, new BeesNativeAdListener() {
            @Override
            public void onAdClicked() {
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                runNewThread(() -> {
                    // Only a UnityNativeAdCallback receives onAdClosed; any other callback type
                    // gets no close event.
                    if (mAdCallback != null && mAdCallback instanceof UnityNativeAdCallback) {
                        ((UnityNativeAdCallback) mAdCallback).onAdClosed();
                    }
                });
            }

            @Override
            public void onAdImpression() {
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdImpression();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String errorMsg) {
                // errorMsg is passed on as given; no error code reaches the Unity side.
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadFailed(errorMsg);
                    }
                });
            }

            @Override
            public void onAdLoadSuccess(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                // The ad is stored before logging. This block has no try/catch, so an exception
                // from a getter skips the success callback, though the ad stays stored.
                mNativeAd = nativeAd;
                AdsLog.vTag(TAG, "native getHeadline: " + nativeAd.getHeadline());
                AdsLog.vTag(TAG, "native getBody: " + nativeAd.getBody());
                AdsLog.vTag(TAG, "native getAdvertiser: " + nativeAd.getAdvertiser());
                AdsLog.vTag(TAG, "native getStore: " + nativeAd.getStore());
                AdsLog.vTag(TAG, "native getStarRating: " + nativeAd.getStarRating());
                AdsLog.vTag(TAG, "native getPrice: " + nativeAd.getPrice());
                if (nativeAd.getAdChoicesInfo() != null) {
                    AdsLog.vTag(TAG, "native getAdChoicesInfo: " + nativeAd.getAdChoicesInfo().getText());
                }
                AdsLog.vTag(TAG, "native getCallToAction: " + nativeAd.getCallToAction());
                if (nativeAd.getIcon() != null) {
                    AdsLog.vTag(TAG, "native getIcon: " + nativeAd.getIcon().getUri());
                }
                // Only the first image's URI is logged; the list is checked for emptiness first so
                // get(0) cannot go out of range.
                if (!nativeAd.getImages().isEmpty()) {
                    AdsLog.vTag(TAG, "native getImages: " + nativeAd.getImages().get(0).getUri());
                }

                // Success carries no ad; the Unity side fetches it later through buildNativeAd.
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadSuccess();
                    }
                });
            }

            @Override
            public void onAdLoadSuccess(BeesNativeAd nativeAd) {
                mBeesNativeAd = nativeAd;
                mNativeAd = null;
                // Any exception from a getter ends the logging here, such as getUri on an icon or
                // image wrapper whose inner image is null. The catch lets the success callback
                // below still run.
                try {
                    AdsLog.vTag(TAG, "native getHeadline: " + nativeAd.getHeadline());
                    AdsLog.vTag(TAG, "native getBody: " + nativeAd.getBody());
                    AdsLog.vTag(TAG, "native getAdvertiser: " + nativeAd.getAdvertiser());
                    AdsLog.vTag(TAG, "native getStarRating: " + nativeAd.getStarRating());
                    AdsLog.vTag(TAG, "native getPrice: " + nativeAd.getPrice());
                    AdsLog.vTag(TAG, "native getCallToAction: " + nativeAd.getCallToAction());
                    if (nativeAd.getIcon() != null) {
                        AdsLog.vTag(TAG, "native getIcon: " + nativeAd.getIcon().getUri());
                    }
                    if (nativeAd.getImage() != null) {
                        AdsLog.vTag(TAG, "native getImage: " + nativeAd.getImage().getUri());
                    }
                } catch (Exception ignore) {

                }
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadSuccess();
                    }
                });
            }

            @Override
            public void onAdOpened() {
                runNewThread(() -> {
                    // Only a UnityNativeAdCallback receives onAdOpened.
                    if (mAdCallback != null && mAdCallback instanceof UnityNativeAdCallback) {
                        ((UnityNativeAdCallback) mAdCallback).onAdOpened();
                    }
                });
            }
        });
    }
}
