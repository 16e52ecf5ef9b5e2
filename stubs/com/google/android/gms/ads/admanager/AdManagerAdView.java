// Stand-in for the Google Mobile Ads SDK: the Ad Manager banner view.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * A banner. Results of loadAd reach the AdListener on the main thread. The impression follows the
 * load at once, or at resume() when the view is paused. A destroyed view reports nothing.
 */
public final class AdManagerAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean paused;
    private boolean impressionPending;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest adManagerAdRequest) {
        final String unitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            final AdListener listener = adListener;
            if (destroyed || listener == null) {
                return;
            }
            if (unitId == null || unitId.trim().isEmpty()) {
                listener.onAdFailedToLoad(new LoadAdError("Invalid request: the ad unit id is blank."));
                return;
            }
            listener.onAdLoaded();
            impressionPending = true;
            if (!paused) {
                recordImpression();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (impressionPending && !destroyed) {
            recordImpression();
        }
    }

    public void destroy() {
        destroyed = true;
        impressionPending = false;
        adListener = null;
        removeAllViews();
    }

    private void recordImpression() {
        impressionPending = false;
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    /**
     * Each positive side of the ad size (in dp) sets that side of the view, as far as the parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null && adSize.getWidth() > 0) {
            int width = resolveSize(dpToPx(adSize.getWidth()), widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (adSize != null && adSize.getHeight() > 0) {
            int height = resolveSize(dpToPx(adSize.getHeight()), heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
