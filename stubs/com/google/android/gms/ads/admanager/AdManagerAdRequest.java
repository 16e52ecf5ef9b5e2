// Stand-in for the Google Mobile Ads SDK: an Ad Manager ad request.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest(Bundle customTargeting) {
        super(customTargeting);
    }

    public static final class Builder {

        /**
         * Each request gets its own targeting Bundle.
         */
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new Bundle());
        }
    }
}
