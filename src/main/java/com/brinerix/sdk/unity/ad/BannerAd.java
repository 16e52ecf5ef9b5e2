/*
 * Loads a banner for the Unity bridge through BeesSdk and turns each banner listener event into a
 * call on the inherited ad callback, with each call dispatched through runNewThread. On success
 * the ad view is prepared, saved in mAdManagerAdView and attached to the activity's content,
 * hidden until other code shows it.
 */
package com.brinerix.sdk.unity.ad;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.BeesBannerAdLoadListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellevo.ads.unity.ad.UnityBannerAd;
import com.tellevo.ads.unity.callback.UnityBannerAdCallback;

/**
 * 横幅广告
 */
public class BannerAd extends UnityBannerAd {

    public BannerAd(Activity activity, UnityBannerAdCallback unityBannerAdCallback) {
        super(activity, unityBannerAdCallback);
    }

    @Override
    public void loadBannerAd(final Activity activity, final AdSize adSize, String adUnitId) {
        // An empty or null ad unit id returns at once with no callback, so the Unity side hears
        // neither success nor failure.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        BeesSdk.loadBannerAd(activity, adUnitId, adSize, new BeesBannerAdLoadListener() {
            @Override
            public void onAdClicked() {
                runNewThread(() -> {
                    // mAdCallback is read when the task runs, not when the event fires, so a
                    // callback cleared in between is skipped.
                    if (mAdCallback != null) {
                        mAdCallback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                runNewThread(() -> {
                    // Only a UnityBannerAdCallback receives onAdClosed; other callback types get
                    // no close event.
                    if (mAdCallback != null && mAdCallback instanceof UnityBannerAdCallback) {
                        ((UnityBannerAdCallback) mAdCallback).onAdClosed();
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
            public void onAdLoadFailed(String message) {
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadFailed(message);
                    }
                });
            }

            @Override
            public void onAdLoadSuccess(AdManagerAdView adView) {
                // Because the banner is transparent, GONE and has descendant focus blocked, it
                // takes no space, is not drawn and cannot pull focus from other views until it is
                // made visible.
                adView.setBackgroundColor(Color.TRANSPARENT);
                adView.setVisibility(View.GONE);
                adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                mAdManagerAdView = adView;
                // The view is stored and attached before success is dispatched, so when the
                // callback runs, mAdManagerAdView is already set and in the layout.
                activity.addContentView(adView, getLayoutParams(activity));
                runNewThread(() -> {
                    if (mAdCallback != null) {
                        mAdCallback.onAdLoadSuccess();
                    }
                });
            }

            @Override
            public void onAdOpened() {
                runNewThread(() -> {
                    if (mAdCallback != null && mAdCallback instanceof UnityBannerAdCallback) {
                        ((UnityBannerAdCallback) mAdCallback).onAdOpened();
                    }
                });
            }

            @Override
            @Deprecated
            public void onAdSwipeGestureClicked() {}
        });
    }
}
