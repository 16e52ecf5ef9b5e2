// Stand-in for the Google Mobile Ads SDK: what its full-screen ads share.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Function;

/**
 * Loading and showing for the stand-in's interstitial, app-open, rewarded and rewarded-interstitial
 * ads; each loaded ad delegates to one of these.
 */
public final class FullScreenAdStandIn {
    /** The reward every stand-in rewarded unit is set up to grant. */
    private static final String REWARD_TYPE = "coins";
    private static final int REWARD_AMOUNT = 1;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Answers on the main thread: the ad that {@code ad} makes for the unit, or an invalid-request
     * error when the unit id is blank.
     */
    public static <T> void load(String adUnitId, AdLoadCallback<T> loadCallback, Function<String, T> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError("Invalid request: the ad unit id is blank."));
            } else {
                loadCallback.onAdLoaded(ad.apply(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /**
     * An ad shows once: it opens, counts an impression, grants the reward when it has a reward
     * listener, and is dismissed. A second show fails and grants nothing.
     */
    public void show(OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        final boolean shownBefore = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownBefore) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return REWARD_TYPE;
                    }

                    @Override
                    public int getAmount() {
                        return REWARD_AMOUNT;
                    }
                });
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
