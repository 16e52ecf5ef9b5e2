/*
 * Typed load-result callback for one BaseAd subtype; it delivers either the ad or an SdkError.
 */
package com.tellevo.ads.common.listener;

import com.tellevo.ads.common.bean.BaseAd;
import com.tellevo.ads.common.error.SdkError;

public interface CustomAdLoadedListener<T extends BaseAd> {

    void onAdLoadSuccess(T data);

    void onAdLoadFailed(SdkError error);
}
