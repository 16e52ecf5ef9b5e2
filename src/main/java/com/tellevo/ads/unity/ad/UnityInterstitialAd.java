/*
 * Wraps an Ad Manager interstitial. load checks the activity and the ad unit id, then runs the
 * subclass's loadInterstitialAd on the main thread. show displays whatever ad mInterstitialAd
 * holds. destroy only drops that reference.
 */
package com.tellevo.ads.unity.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.unity.callback.UnityAdCallback;

public abstract class UnityInterstitialAd extends UnityAd {

	protected static final String TAG = "UnityInterstitialAd";

	/**
	 * This class only clears this field. While it is null, show does nothing and getAdUnitId
	 * returns null.
	 */
	protected AdManagerInterstitialAd mInterstitialAd;

	public UnityInterstitialAd(Activity activity, UnityAdCallback adCallback) {
		super(activity, adCallback);
	}

	@Override
	public final void destroy() {
		mInterstitialAd = null;
	}

	@Override
	public String getAdUnitId() {
		if (mInterstitialAd == null) {
			return null;
		}
		return mInterstitialAd.getAdUnitId();
	}

	public void load(String adUnitId) {
		AdsLog.vTag(TAG, "load ad " + adUnitId);
		// A missing activity returns quietly with no callback, unlike the empty-id case, which
		// reports onAdLoadFailed.
		if (mActivity == null) {
			return;
		}
		if (TextUtils.isEmpty(adUnitId)) {
			if (mAdCallback != null) {
				mAdCallback.onAdLoadFailed("adUnitId is Empty!");
			}
			return;
		}
		runMainThread(() -> loadInterstitialAd(mActivity, adUnitId));
	}

	public abstract void loadInterstitialAd(Activity activity, String adUnitId);

	@Override
	public final void show() {
		if (mInterstitialAd == null) {
			return;
		}
		if (mActivity == null) {
			return;
		}
		AdsLog.vTag(TAG, "Ad Showing...");
		// The ad is taken now, so a destroy() before the task runs does not leave it null there.
		AdManagerInterstitialAd interstitialAd = mInterstitialAd;
		runMainThread(() -> {
			interstitialAd.show(mActivity);
		});
	}
}
