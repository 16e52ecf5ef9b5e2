/*
 * Adds a reward notification, with currency and amount, to the ad callback.
 */
package com.tellevo.ads.unity.callback;

public interface UnityRewardedAdCallback extends UnityAdCallback {
    void onUserEarnedReward(String currency, float amount);
}
