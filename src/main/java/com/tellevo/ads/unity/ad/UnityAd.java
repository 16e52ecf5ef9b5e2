/*
 * Base class for ad wrappers that hold an activity and a callback. Subclasses supply destroy, show
 * and the ad unit lookup, and use runMainThread or runNewThread to move work between threads.
 */
package com.tellevo.ads.unity.ad;

import android.app.Activity;

import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.unity.callback.UnityAdCallback;

public abstract class UnityAd {

	protected final Activity mActivity;
	protected final UnityAdCallback mAdCallback;

	public UnityAd(Activity activity, UnityAdCallback adCallback) {
		this.mActivity = activity;
		this.mAdCallback = adCallback;
	}

	public abstract void destroy();

	public abstract String getAdUnitId();

	public abstract void show();

	public void runMainThread(Runnable task) {
		// With no activity the task is dropped and never run on any thread.
		if (mActivity != null) {
			mActivity.runOnUiThread(task);
		}
	}

	public void runNewThread(Runnable task) {
		TaskManager.getInstance().runWorkThread(task);
	}
}
