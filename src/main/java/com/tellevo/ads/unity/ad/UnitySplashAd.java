/*
 * Wraps an app-open ad. load() validates the activity and id, logs, and runs the subclass's
 * loadSplashAd on the main thread. show() presents whatever AppOpenAd mAppOpenAd holds to the
 * activity and does nothing while it is null.
 */
package com.tellevo.ads.unity.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.unity.callback.UnityAdCallback;

public abstract class UnitySplashAd extends UnityAd {
    protected static final String TAG = "UnitySplashAd";

    protected AppOpenAd mAppOpenAd;

    public UnitySplashAd(Activity activity, UnityAdCallback adCallback) {
        super(activity, adCallback);
    }

    @Override
    public final void destroy() {
        // Dropping the reference makes getAdUnitId() return null and show() a no-op until a new ad
        // is stored.
        mAppOpenAd = null;
    }

    @Override
    public final String getAdUnitId() {
        if (mAppOpenAd == null) {
            return null;
        }
        return mAppOpenAd.getAdUnitId();
    }

    public void load(String adUnitId) {
        if (mActivity == null) {
            return;
        }

        // Null and empty ids fail at once on the caller's thread.
        if (TextUtils.isEmpty(adUnitId)) {
            if (mAdCallback != null) {
                mAdCallback.onAdLoadFailed("adUnitId is Empty!");
            }
            return;
        }
        // Only ids that pass both checks are logged.
        AdsLog.vTag(TAG, "load ad " + adUnitId);
        runMainThread(() -> loadSplashAd(mActivity, adUnitId));
    }

    public abstract void loadSplashAd(Activity activity, String adUnitId);

    @Override
    public final void show() {
        if (mAppOpenAd == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        AdsLog.vTag(TAG, "Ad Showing...");
        // The ad is taken now, so a destroy() before the task runs does not leave it null there.
        AppOpenAd appOpenAd = mAppOpenAd;
        runMainThread(() -> appOpenAd.show(mActivity));
    }
}
