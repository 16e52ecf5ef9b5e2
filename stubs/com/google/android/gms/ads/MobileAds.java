// Stand-in for the Google Mobile Ads SDK: the process-wide entry point.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Holds the global request configuration. The stand-in serves its ads in-process and has no
 * mediation adapters, so starting it and disabling adapter start-up leave nothing to do.
 */
public class MobileAds {
    private static final VersionInfo VERSION = new VersionInfo(23);

    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void disableMediationAdapterInitialization(Context context) {
    }

    public static void initialize(Context context) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("Null passed to setRequestConfiguration.");
        }
        requestConfiguration = configuration;
    }

    public static VersionInfo getVersion() {
        return VERSION;
    }
}
