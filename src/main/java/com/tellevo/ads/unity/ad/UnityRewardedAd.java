/*
 * Wraps a rewarded ad. load() checks the activity and id, then hands loading to the subclass on
 * the main thread. show() presents whatever ad mRewardedAd holds and forwards each earned reward's
 * type and amount to a UnityRewardedAdCallback on a new thread.
 */
package com.tellevo.ads.unity.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.unity.callback.UnityRewardedAdCallback;

public abstract class UnityRewardedAd extends UnityAd {
    protected static final String TAG = "UnityRewardedAd";

    protected RewardedAd mRewardedAd;

    public UnityRewardedAd(Activity activity, UnityRewardedAdCallback adCallback) {
        super(activity, adCallback);
    }

    @Override
    public final void destroy() {
        // Only the reference is dropped; getAdUnitId() then returns null and show() does nothing.
        mRewardedAd = null;
    }

    @Override
    public final String getAdUnitId() {
        if (mRewardedAd == null) {
            return null;
        }
        return mRewardedAd.getAdUnitId();
    }

    public void load(String adUnitId) {
        if (mActivity == null) {
            return;
        }
        AdsLog.vTag(TAG, "load ad " + adUnitId);

        // Null and empty ids fail at once, on the caller's thread, without reaching the subclass.
        if (TextUtils.isEmpty(adUnitId)) {
            if (mAdCallback != null) {
                mAdCallback.onAdLoadFailed("adUnitId is Empty!");
            }
            return;
        }
        runMainThread(() -> loadRewardedAd(mActivity, adUnitId));
    }

    public abstract void loadRewardedAd(Activity activity, String adUnitId);

    @Override
    public final void show() {
        if (mRewardedAd == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        AdsLog.vTag(TAG, "Ad Showing...");
        // The ad is taken now, so a destroy() before the task runs does not leave it null there.
        RewardedAd rewardedAd = mRewardedAd;
        runMainThread(
                () -> rewardedAd.show(
                        mActivity,
                        rewardItem -> runNewThread(() -> {
                            // A callback that is not a UnityRewardedAdCallback gets no reward
                            // event.
                            if (mAdCallback != null && mAdCallback instanceof UnityRewardedAdCallback) {
                                ((UnityRewardedAdCallback) mAdCallback).onUserEarnedReward(rewardItem.getType(),
                                        rewardItem.getAmount());
                            }
                        })));
    }
}
