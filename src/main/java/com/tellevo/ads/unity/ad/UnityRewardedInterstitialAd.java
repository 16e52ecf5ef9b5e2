/*
 * Wraps a rewarded interstitial ad. load() validates the activity and id and runs the subclass's
 * loader on the main thread. show() presents the ad held in mRewardedInterstitialAd and passes
 * each earned reward's type and amount to a UnityRewardedAdCallback on a new thread.
 */
package com.tellevo.ads.unity.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.unity.callback.UnityRewardedAdCallback;

public abstract class UnityRewardedInterstitialAd extends UnityAd {
    protected static final String TAG = "UnityRewardedInterstitialAd";
    protected RewardedInterstitialAd mRewardedInterstitialAd;

    public UnityRewardedInterstitialAd(Activity activity, UnityRewardedAdCallback adCallback) {
        super(activity, adCallback);
    }

    @Override
    public final void destroy() {
        // Dropping the reference makes getAdUnitId() return null and show() a no-op until a new ad
        // is stored.
        mRewardedInterstitialAd = null;
    }

    @Override
    public final String getAdUnitId() {
        if (mRewardedInterstitialAd == null) {
            return null;
        }
        return mRewardedInterstitialAd.getAdUnitId();
    }

    public void load(final String adUnitId) {
        // The id is logged before the activity check, so even a call that does nothing is logged.
        AdsLog.vTag(TAG, "load ad " + adUnitId);

        if (mActivity == null) {
            return;
        }

        // Null and empty ids are reported on the caller's thread and never reach
        // loadRewardedInterstitialAd.
        if (TextUtils.isEmpty(adUnitId)) {
            if (mAdCallback != null) {
                mAdCallback.onAdLoadFailed("adUnitId is Empty!");
            }
            return;
        }
        runMainThread(() -> loadRewardedInterstitialAd(mActivity, adUnitId));
    }

    public abstract void loadRewardedInterstitialAd(Activity activity, String adUnitId);

    @Override
    public final void show() {
        if (mRewardedInterstitialAd == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }

        AdsLog.vTag(TAG, "Ad Showing...");
        // The ad is taken now, so a destroy() before the task runs does not leave it null there.
        RewardedInterstitialAd rewardedInterstitialAd = mRewardedInterstitialAd;
        runMainThread(() -> rewardedInterstitialAd.show(mActivity, rewardItem -> {
            runNewThread(() -> {
                // Callbacks of other types receive no reward event.
                if (mAdCallback != null && mAdCallback instanceof UnityRewardedAdCallback) {
                    ((UnityRewardedAdCallback) mAdCallback).onUserEarnedReward(rewardItem.getType(),
                            rewardItem.getAmount());
                }
            });
        }));
    }
}
