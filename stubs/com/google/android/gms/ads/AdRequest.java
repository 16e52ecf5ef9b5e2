// Stand-in for the Google Mobile Ads SDK: the targeting sent with an ad request.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * The custom targeting is one live Bundle: entries put into it after the request is built are
 * sent with the request.
 */
public class AdRequest {
    private final Bundle customTargeting;

    protected AdRequest(Bundle customTargeting) {
        this.customTargeting = customTargeting;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }
}
