/*
 * Load-result callback for any ad type, with a plain-text failure message.
 */
package com.tellevo.ads.common.listener;

public interface OnAdLoadedListener<AD> {
    void onAdLoadSuccess(AD data);
    void onAdLoadFailure(String errorMsg);
}
