/*
 * Loads a native ad and places its rendered view over the activity's content, then keeps it in
 * place as the window lays out again. Each render call first removes any earlier view and records
 * the position, margins and size. On the main thread it then builds a view from the template
 * style, lets the subclass fill it through buildNativeAd, wraps it in a full-width FrameLayout
 * added as a content view, and registers a NativeAdLayoutListener on the root view.
 * createLayoutParams combines the stored position or margins with the display-cutout safe insets,
 * and updateLayoutParams reapplies the result when setPosition, show or the listener calls it.
 * Loading is left to subclasses through loadNativeAd.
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
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.tellevo.ads.unity.ad.nativead.UnityNativeTemplateStyle;
import com.tellevo.ads.unity.ad.nativead.UnityNativeView;
import com.tellevo.ads.unity.callback.UnityNativeAdCallback;
import com.tellevo.ads.unity.internal.AdPositionGravity;

public abstract class UnityNativeAd extends UnityAd {
    protected static final String TAG = "UnityNativeAd";

    /**
     * View from the last render. It stays set after removeNativeView, and the next render replaces
     * it before buildNativeAd runs, even when that build returns false.
     */
    public UnityNativeView nativeView;
    /**
     * Null for default-size renders. When set, its pixel width and height replace the
     * MATCH_PARENT/WRAP_CONTENT size in every layout pass.
     */
    public AdSize adSize;
    public String adUnitId;
    /**
     * Listener registered on the root view by a successful attach; destroy() removes it and clears
     * this field.
     */
    public NativeAdLayoutListener layoutListener;
    /**
     * Set by hide() and cleared by show(), both inside main-thread tasks; while true, the layout
     * listener does not reposition the view.
     */
    protected boolean mHidden = false;

    /**
     * Custom offsets in dp, used only while position is -1; createLayoutParams scales them by
     * display density.
     */
    public int marginLeft = 0;
    public int marginTop = 0;
    /**
     * -1 selects the custom marginLeft/marginTop placement; any other value is passed to
     * AdPositionGravity.toGravity for a gravity.
     */
    public int position;

    public UnityNativeAd(Activity activity, UnityNativeAdCallback adCallback) {
        super(activity, adCallback);
    }

    @Override
    public final void destroy() {
        // With no activity there is no window to remove the listener from, so the method returns
        // at once.
        if (null == mActivity) {
            return;
        }
        // The listener is removed in the same main-thread task as the view, after any render still
        // queued there has registered its own.
        runMainThread(() -> {
            if (null != nativeView) {
                // Unlike removeNativeView, this destroys the view before detaching it from its
                // wrapper.
                nativeView.destroy();
                ViewParent parent = nativeView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(nativeView);
                }
            }
            mActivity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(layoutListener);
            layoutListener = null;
        });
    }

    /**
     * Fills the freshly built view with the loaded ad. When this returns false, the view is not
     * added to any parent and no listener is registered.
     */
    public abstract boolean buildNativeAd(UnityNativeView nativeView);

    @Override
    public final String getAdUnitId() {
        return adUnitId;
    }

    public void hide() {
        runMainThread(() -> {
            if (nativeView != null) {
                // The flag changes in the same task as the visibility, so any layout pass that
                // follows sees it and leaves the gone view alone.
                mHidden = true;
                nativeView.setVisibility(View.GONE);
            }
        });
    }

    public void load(String adUnitId) {
        if (mActivity == null) {
            return;
        }
        // The id is stored before validation, so getAdUnitId() returns it even when it is empty
        // and loading is refused.
        this.adUnitId = adUnitId;

        // isEmpty covers both null and "". The failure is reported right away on the caller's
        // thread, and no load task is queued.
        if (TextUtils.isEmpty(adUnitId)) {
            if (mAdCallback != null) {
                mAdCallback.onAdLoadFailed("adUnitId is Empty!");
            }
            return;
        }
        runMainThread(() -> loadNativeAd(mActivity, adUnitId));
    }

    /**
     * Subclass hook, run inside the main-thread task queued by load(); the id has already been
     * checked as non-empty.
     */
    public abstract void loadNativeAd(Activity activity, String adUnitId);

    public void renderCustomSizeAtPosition(UnityNativeTemplateStyle unityNativeTemplateStyle, AdSize adSize, int position) {
        if (mActivity == null) {
            return;
        }
        removeNativeView();
        this.position = position;
        // These fields are written on the caller's thread before the queued attach reads them
        // through createLayoutParams.
        this.adSize = adSize;
        runMainThread(() -> attachNativeViewWithSizeAndGravity(unityNativeTemplateStyle, adSize));
    }

    public void renderCustomSizeAtPosition(UnityNativeTemplateStyle unityNativeTemplateStyle, AdSize adSize,
                                           int marginLeft, int marginTop) {
        if (mActivity == null) {
            return;
        }
        removeNativeView();
        // -1 switches createLayoutParams to margin-based placement.
        position = -1;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.adSize = adSize;
        runMainThread(() -> attachNativeViewWithSize(unityNativeTemplateStyle, adSize));
    }

    public void renderDefaultSizeAtPosition(UnityNativeTemplateStyle unityNativeTemplateStyle, int position) {
        if (mActivity == null) {
            return;
        }
        removeNativeView();
        this.position = position;
        // Clearing adSize makes later updateLayoutParams calls keep the MATCH_PARENT/WRAP_CONTENT
        // size from createLayoutParams.
        this.adSize = null;
        runMainThread(() -> attachNativeViewWithGravity(unityNativeTemplateStyle));
    }

    public void renderDefaultSizeAtPosition(UnityNativeTemplateStyle unityNativeTemplateStyle, int marginLeft,
                                            int marginTop) {
        if (mActivity == null) {
            return;
        }
        removeNativeView();
        position = -1;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.adSize = null;
        runMainThread(() -> attachNativeView(unityNativeTemplateStyle));
    }

    public void setPosition(int position) {
        runMainThread(() -> {
            // The field is written inside the task, on the same thread as the layout passes that
            // read it.
            this.position = position;
            updateLayoutParams();
        });
    }

    public void setPosition(int marginLeft, int marginTop) {
        runMainThread(() -> {
            // With -1, createLayoutParams uses these dp margins instead of a gravity preset.
            this.position = -1;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            updateLayoutParams();
        });
    }

    @Override
    public final void show() {
        runMainThread(() -> {
            if (nativeView != null) {
                mHidden = false;
                nativeView.setVisibility(View.VISIBLE);
                // Relayouts that happened while the ad was hidden were skipped by the listener, so
                // the layout is brought up to date here.
                updateLayoutParams();
            }
        });
    }

    /**
     * Default size with custom margins. The wrapper gets no gravity, so the view's own margins
     * place it inside a wrapper only as tall as the ad.
     */
    public final void attachNativeView(UnityNativeTemplateStyle unityNativeTemplateStyle) {
        this.nativeView = unityNativeTemplateStyle.asNativeView(mActivity);
        if (null == nativeView) {
            return;
        }
        boolean isLoaded = buildNativeAd(nativeView);

        if (isLoaded) {
            final ViewGroup adsLayout = new FrameLayout(mActivity);
            FrameLayout.LayoutParams layoutParams = createLayoutParams(mActivity);
            adsLayout.addView(nativeView, layoutParams);
            // The wrapper is added as an extra content view on top of the activity's existing
            // content.
            mActivity.addContentView(adsLayout,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            if (mActivity != null) {
                layoutListener = new NativeAdLayoutListener(this);
                // From here on, each change of the root view's bounds reaches updateLayoutParams
                // through the listener while the ad is not hidden.
                mActivity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(layoutListener);
            }
        }
    }

    /**
     * Default size at a preset position. The wrapper, only as tall as the ad, gets the same
     * gravity as the view, so the pair moves to that position in the content area.
     */
    public final void attachNativeViewWithGravity(UnityNativeTemplateStyle unityNativeTemplateStyle) {
        this.nativeView = unityNativeTemplateStyle.asNativeView(mActivity);
        if (null == nativeView) {
            return;
        }
        boolean isLoaded = buildNativeAd(nativeView);

        if (isLoaded) {
            final ViewGroup adsLayout = new FrameLayout(mActivity);
            FrameLayout.LayoutParams layoutParams = createLayoutParams(mActivity);
            adsLayout.addView(nativeView, layoutParams);

            FrameLayout.LayoutParams wrapperParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            wrapperParams.gravity = AdPositionGravity.toGravity(position);
            mActivity.addContentView(adsLayout, wrapperParams);
            if (mActivity != null) {
                layoutListener = new NativeAdLayoutListener(this);
                mActivity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(layoutListener);
            }
        }
    }

    /**
     * Fixed size with custom margins; the same as attachNativeView apart from the pixel size taken
     * from adSize.
     */
    public final void attachNativeViewWithSize(UnityNativeTemplateStyle unityNativeTemplateStyle, AdSize adSize) {
        this.nativeView = unityNativeTemplateStyle.asNativeView(mActivity);
        if (null == nativeView) {
            return;
        }
        boolean isLoaded = buildNativeAd(nativeView);

        if (isLoaded) {
            final ViewGroup adsLayout = new FrameLayout(mActivity);
            FrameLayout.LayoutParams layoutParams = createLayoutParams(mActivity);
            // The fixed ad size, from dp to pixels, replaces the MATCH_PARENT/WRAP_CONTENT size
            // that createLayoutParams set.
            layoutParams.width = adSize.getWidthInPixels(mActivity);
            layoutParams.height = adSize.getHeightInPixels(mActivity);
            adsLayout.addView(nativeView, layoutParams);
            FrameLayout.LayoutParams wrapperParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mActivity.addContentView(adsLayout, wrapperParams);
            if (mActivity != null) {
                layoutListener = new NativeAdLayoutListener(this);
                mActivity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(layoutListener);
            }
        }
    }

    /**
     * Fixed size at a preset position: the pixel size of attachNativeViewWithSize combined with
     * the wrapper gravity of attachNativeViewWithGravity.
     */
    public final void attachNativeViewWithSizeAndGravity(UnityNativeTemplateStyle unityNativeTemplateStyle, AdSize adSize) {
        this.nativeView = unityNativeTemplateStyle.asNativeView(mActivity);
        if (null == nativeView) {
            return;
        }
        boolean isLoaded = buildNativeAd(nativeView);

        if (isLoaded) {
            final ViewGroup adsLayout = new FrameLayout(mActivity);
            FrameLayout.LayoutParams layoutParams = createLayoutParams(mActivity);

            // For example, a 320x50 dp size at density 2.0 gives 640 by 100 px.
            layoutParams.width = adSize.getWidthInPixels(mActivity);
            layoutParams.height = adSize.getHeightInPixels(mActivity);
            adsLayout.addView(nativeView, layoutParams);

            FrameLayout.LayoutParams wrapperParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            wrapperParams.gravity = AdPositionGravity.toGravity(position);
            mActivity.addContentView(adsLayout, wrapperParams);
            if (mActivity != null) {
                layoutListener = new NativeAdLayoutListener(this);
                mActivity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(layoutListener);
            }
        }
    }

    /**
     * Bottom and right margins always take the safe insets. With custom margins, left and top take
     * the larger of inset and margin; preset positions use the insets alone.
     */
    public final FrameLayout.LayoutParams createLayoutParams(Activity activity) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = AdPositionGravity.toGravity(position);

        // All four stay 0 below API 28, when the window has no insets yet, or when the display has
        // no cutout.
        final Insets insets = new Insets();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // avoid throw exception on below 28 version
            if (activity.getWindow() != null
                    && activity.getWindow().getDecorView().getRootWindowInsets() != null
                    && activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                DisplayCutout displayCutout = activity.getWindow()
                        .getDecorView()
                        .getRootWindowInsets()
                        .getDisplayCutout();
                // 使用safeInset安全区域来避免刘海、圆角等屏幕缺陷,
                // 避开安全区域来显示广告
                insets.top = displayCutout.getSafeInsetTop();
                insets.left = displayCutout.getSafeInsetLeft();
                insets.bottom = displayCutout.getSafeInsetBottom();
                insets.right = displayCutout.getSafeInsetRight();
            }
        }

        int marginLeftByScreen = insets.left;
        int marginTopByScreen = insets.top;
        layoutParams.bottomMargin = insets.bottom;
        layoutParams.rightMargin = insets.right;
        if (position == -1) {
            // custom position
            int marginLeftByUnity = (int) (marginLeft * Resources.getSystem().getDisplayMetrics().density);
            int marginTopByUnity = (int) (marginTop * Resources.getSystem().getDisplayMetrics().density);
            layoutParams.leftMargin = marginLeftByUnity >= marginLeftByScreen ? marginLeftByUnity : marginLeftByScreen;
            layoutParams.topMargin = marginTopByUnity >= marginTopByScreen ? marginTopByUnity : marginTopByScreen;
        } else {
            // fixed position; positions 0, 2 and 3 sit at the top edge
            layoutParams.leftMargin = marginLeftByScreen;
            // Other preset positions keep topMargin at 0, so only the left, bottom and right
            // insets apply to them.
            if (position == 0 || position == 2 || position == 3) {
                layoutParams.topMargin = marginTopByScreen;
            }
        }

        return layoutParams;
    }

    /**
     * Detaches the rendered view with the wrapper that holds it and the layout listener that moves
     * it. The view is not destroyed, as the next render shows the same ad again.
     */
    public final void removeNativeView() {
        // The null check runs on the caller's thread. Inside the task, the listener is removed
        // even when the view had no parent.
        if (nativeView != null) {
            runMainThread(() -> {
                // The parent is the wrapper FrameLayout from an attach, and the wrapper's parent
                // is the content view it was added to.
                ViewGroup viewGroup = (ViewGroup) nativeView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(nativeView);
                    ViewParent content = viewGroup.getParent();
                    if (content instanceof ViewGroup) {
                        ((ViewGroup) content).removeView(viewGroup);
                    }
                }
                // layoutListener keeps its value here, unlike in destroy().
                mActivity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(layoutListener);
            });
        }
    }

    /**
     * Rebuilds the params from the current fields on each call, so setPosition, show and the
     * listener all arrive at the same layout.
     */
    public final void updateLayoutParams() {
        if (nativeView == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        runMainThread(() -> {
            FrameLayout.LayoutParams layoutParams = createLayoutParams(mActivity);
            if (adSize != null) {
                // A stored adSize replaces the default size exactly as the sized attach methods
                // do.
                layoutParams.height = adSize.getHeightInPixels(mActivity);
                layoutParams.width = adSize.getWidthInPixels(mActivity);
            }
            nativeView.setLayoutParams(layoutParams);
            // The wrapper is only as tall as the ad, so it takes the same gravity for the ad to
            // reach a new position.
            View wrapper = (View) nativeView.getParent();
            if (wrapper != null) {
                // The cast holds because the wrapper was added through addContentView with
                // FrameLayout params.
                FrameLayout.LayoutParams wrapperParams = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
                wrapperParams.gravity = layoutParams.gravity;
                wrapper.setLayoutParams(wrapperParams);
            }
        });
    }

    /**
     * Mutable holder for the four cutout safe insets in pixels, all 0 until createLayoutParams
     * fills them.
     */
    public static class Insets {
        public int top = 0;
        public int bottom = 0;
        public int left = 0;
        public int right = 0;
    }
}
