/*
 * Turns every banner, native and rewarded callback into a short string in one list. Tests can then
 * wait for a single event with has() or compare the whole sequence.
 */
package com.brinerix.sdk.unity.ad;

import com.tellevo.ads.unity.callback.UnityBannerAdCallback;
import com.tellevo.ads.unity.callback.UnityNativeAdCallback;
import com.tellevo.ads.unity.callback.UnityRewardedAdCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records every Unity callback as a short string; callbacks arrive on worker threads.
 */
public class Events implements UnityBannerAdCallback, UnityNativeAdCallback, UnityRewardedAdCallback {

    /**
     * Copy-on-write so that tests can scan the list while callbacks keep appending; entries stay
     * in arrival order.
     */
    public final List<String> list = new CopyOnWriteArrayList<>();

    public boolean has(String event) {
        // Matches whole entries only. Failure entries carry their reason, e.g. "failed:adUnitId is
        // Empty!", so has("failed") does not match them.
        return list.contains(event);
    }

    @Override
    public void onAdImpression() {
        list.add("impression");
    }

    @Override
    public void onAdClicked() {
        list.add("clicked");
    }

    @Override
    public void onAdDismissed() {
        list.add("dismissed");
    }

    @Override
    public void onAdLoadSuccess() {
        list.add("loaded");
    }

    @Override
    public void onAdLoadFailed(String reason) {
        list.add("failed:" + reason);
    }

    @Override
    public void onAdShowed() {
        list.add("showed");
    }

    @Override
    public void onAdShowFailed(String reason) {
        list.add("showFailed:" + reason);
    }

    @Override
    public void onAdOpened() {
        list.add("opened");
    }

    @Override
    public void onAdClosed() {
        list.add("closed");
    }

    @Override
    public void onUserEarnedReward(String currency, float amount) {
        // The amount is formatted by float's string conversion, so a reward of 1 coin is stored as
        // "reward:coins:1.0".
        list.add("reward:" + currency + ":" + amount);
    }
}
