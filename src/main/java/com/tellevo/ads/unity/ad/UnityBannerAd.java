/*
 * Places an Ad Manager banner view in a FrameLayout, either by a position code or by dp offsets,
 * and keeps it clear of display cutouts. Both load paths move to the main thread, check their
 * input and call the subclass's loadBannerAd. They then register a layout listener on the window's
 * root view, which recomputes the layout params whenever the window bounds change. show, hide,
 * setPosition and that listener all reach updateLayoutParams, which does nothing while the banner
 * is hidden or no view is held. destroy tears the view down on the main thread and removes the
 * listener.
 */
package com.tellevo.ads.unity.ad;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellevo.ads.unity.callback.UnityBannerAdCallback;
import com.tellevo.ads.unity.internal.AdPositionGravity;

public abstract class UnityBannerAd extends UnityAd {

	protected static final String TAG = "UnityBannerAd";

	/**
	 * This class only ever sets this to null. While it is null, destroy, show, hide, getAdUnitId
	 * and updateLayoutParams return without doing anything.
	 */
	protected AdManagerAdView mAdManagerAdView;

	// -1 means the banner is placed by offsetX / offsetY
	public int position;
	public int offsetX;
	public int offsetY;
	/**
	 * While this is true, updateLayoutParams and the layout listener skip repositioning. show
	 * clears it before it repositions the banner.
	 */
	protected boolean hidden;
	/**
	 * addLayoutListener registers this on the decor view's root view. The instance is kept so that
	 * a later load or destroy can remove that same listener.
	 */
	public View.OnLayoutChangeListener layoutChangeListener;

	public UnityBannerAd(Activity activity, UnityBannerAdCallback adCallback) {
		super(activity, adCallback);
	}

	@Override
	public final void destroy() {
		if (mAdManagerAdView == null) {
			return;
		}
		if (mActivity == null) {
			return;
		}
		// The view is destroyed and detached inside a main-thread task, but the listener removal
		// below runs at once on the calling thread.
		runMainThread(() -> {
			mAdManagerAdView.destroy();
			ViewParent parent = mAdManagerAdView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mAdManagerAdView);
			}
			mAdManagerAdView = null;
		});
		mActivity.getWindow().getDecorView().getRootView()
				.removeOnLayoutChangeListener(layoutChangeListener);
		layoutChangeListener = null;
	}

	@Override
	public final String getAdUnitId() {
		if (mAdManagerAdView == null) {
			return null;
		}
		return mAdManagerAdView.getAdUnitId();
	}

	public FrameLayout.LayoutParams getLayoutParams(Activity activity) {
		FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				                             ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gravity comes from the position code. For offset placement (-1) the margins set below
		// carry the offsets.
		layoutParams.gravity = AdPositionGravity.toGravity(position);

		// cutout safe insets
		Insets safeInsets = new Insets();
		// Cutout insets exist only from API 28. On older devices, or when the root insets or
		// cutout are null, all four insets stay 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final Window window = activity.getWindow();
			if (window != null) {
				final View decorView = window.getDecorView();
				final WindowInsets insets = decorView.getRootWindowInsets();
				if(insets != null) {
					DisplayCutout displayCutout = insets.getDisplayCutout();
					if (displayCutout != null) {
						safeInsets.top = displayCutout.getSafeInsetTop();
						safeInsets.left = displayCutout.getSafeInsetLeft();
						safeInsets.bottom = displayCutout.getSafeInsetBottom();
						safeInsets.right = displayCutout.getSafeInsetRight();
					}
				}
			}
		}

		// Left, right and bottom insets apply to every placement. The top inset is applied only
		// for offset placement and for position codes 0, 2 and 3, so other codes get a top margin
		// of 0.
		int leftMargin = safeInsets.left;
		int topMargin = 0;
		int bottomMargin = safeInsets.bottom;
		int rightMargin = safeInsets.right;

		if (position == -1) {
			// Offsets are in dp and are converted with the system density, then raised to the safe
			// inset if smaller. For example, offsetX 10 at density 2.75 gives (int) 27.5 = 27 px,
			// which becomes 80 when the left safe inset is 80.
			leftMargin = (int) (offsetX * Resources.getSystem().getDisplayMetrics().density);
			if (leftMargin < safeInsets.left) {
				leftMargin = safeInsets.left;
			}
			topMargin = (int) (offsetY * Resources.getSystem().getDisplayMetrics().density);
			if (topMargin < safeInsets.top) {
				topMargin = safeInsets.top;
			}
		} else {
			switch (position) {
				case 0:
				case 2:
				case 3:
					topMargin = safeInsets.top;
			}
		}

		layoutParams.bottomMargin = bottomMargin;
		layoutParams.rightMargin = rightMargin;
		layoutParams.leftMargin = leftMargin;
		layoutParams.topMargin = topMargin;
		return layoutParams;
	}

	public void hide() {
		if (mAdManagerAdView == null) {
			return;
		}
		runMainThread(() -> {
			hidden = true;
			mAdManagerAdView.setVisibility(View.GONE);
			mAdManagerAdView.pause();
		});
	}

	/**
	 * Loads the banner for offset placement, with the offsets in dp; the work runs on the main
	 * thread.
	 */
	public void load(String adUnitId, AdSize adSize, int offsetX, int offsetY) {
		runMainThread(() -> {
			loadWithOffsets(adUnitId, adSize, offsetX, offsetY);
		});
	}

	/**
	 * Switches to a position code. The offsets keep their old values, but they are ignored while
	 * position is not -1.
	 */
	public void setPosition(int position) {
		if (mActivity == null) {
			return;
		}
		runMainThread(() -> {
			this.position = position;
			updateLayoutParams(mActivity);
		});
	}

	@Override
	public final void show() {
		if (mAdManagerAdView == null) {
			return;
		}
		if (mActivity == null) {
			return;
		}
		runMainThread(() -> {
			hidden = false;
			mAdManagerAdView.setVisibility(View.VISIBLE);
			updateLayoutParams(mActivity);
			mAdManagerAdView.resume();
		});
	}

	public final void loadWithOffsets(String adUnitId, AdSize adSize, int offsetX, int offsetY) {

		if (mActivity != null) {
			// A failed check is reported through the callback, and the placement fields below are
			// still updated.
			if (adSize == null || TextUtils.isEmpty(adUnitId)) {
				if (mAdCallback != null) {
					mAdCallback.onAdLoadFailed("adSize or adUnitId is Empty!");
				}
			} else {
				loadBannerAd(mActivity, adSize, adUnitId);
				addLayoutListener();
			}
		}

		// Position -1 makes getLayoutParams treat offsetX and offsetY as dp margins.
		this.position = -1;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.hidden = false;
	}

	public final void updateLayoutParams(Activity activity) {
		// This check runs on the calling thread before posting. The params are then built from the
		// current window insets.
		if (mAdManagerAdView == null || hidden) {
			return;
		}
		runMainThread(() -> {
			FrameLayout.LayoutParams layoutParams = getLayoutParams(activity);
			mAdManagerAdView.setLayoutParams(layoutParams);
		});
	}

	public final void addLayoutListener() {
		if (mActivity == null) {
			return;
		}
		// The listener of an earlier load is dropped, so destroy() has only this one to remove.
		mActivity.getWindow().getDecorView().getRootView()
				 .removeOnLayoutChangeListener(layoutChangeListener);
		layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// Only a real change in the window bounds triggers a relayout; layout passes with the
			// same bounds are ignored.
			if ((left != oldLeft) || (right != oldRight) || (bottom != oldBottom) || (top != oldTop)) {
				if (!hidden) {
					updateLayoutParams(mActivity);
				}
			}
		};

		mActivity.getWindow().getDecorView().getRootView()
				 .addOnLayoutChangeListener(layoutChangeListener);
	}

	public void load(String adUnitId, AdSize adSize, int position) {
		runMainThread(() -> {
			loadWithPosition(adUnitId, adSize, position);
		});
	}

	public void setPosition(int offsetX, int offsetY) {
		if (mActivity == null) {
			return;
		}
		runMainThread(() -> {
			this.position = -1;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			updateLayoutParams(mActivity);
		});
	}

	public final void loadWithPosition(String adUnitId, AdSize adSize, int position) {

		if (mActivity != null) {
			if (adSize == null || TextUtils.isEmpty(adUnitId)) {
				if (mAdCallback != null) {
					mAdCallback.onAdLoadFailed("adSize or adUnitId is Empty!");
				}
			} else {
				loadBannerAd(mActivity, adSize, adUnitId);
				addLayoutListener();
			}
		}

		// Offsets are zeroed and the code is stored. Unlike offset placement, the top inset then
		// depends on the code.
		this.offsetX = 0;
		this.offsetY = 0;
		this.position = position;
		this.hidden = false;
	}

	public abstract void loadBannerAd(Activity activity, AdSize adSize, String adUnitId);


	/**
	 * Safe-area insets in pixels. All four are 0 when no cutout information is available.
	 */
	public static class Insets {
		public int top = 0;
		public int bottom = 0;
		public int left = 0;
		public int right = 0;
	}

}
