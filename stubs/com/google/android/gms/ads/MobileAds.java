// Stand-in for the Google Mobile Ads SDK (not served by any registry here): the process-wide entry point.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Holds the global request configuration and the start-up state. The stand-in serves its ads
 * in-process, so starting it needs no network and completes inside initialize.
 */
public class MobileAds {
    private static final VersionInfo VERSION = new VersionInfo(23, 0, 0);

    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static volatile boolean mediationAdapterInitializationDisabled;
    private static volatile Context initializedContext;

    private MobileAds() {
    }

    /**
     * Mediation adapters are left unstarted by later initialize calls. The stand-in has no
     * adapters, so only the choice is recorded.
     */
    public static void disableMediationAdapterInitialization(Context context) {
        mediationAdapterInitializationDisabled = true;
    }

    public static void initialize(Context context) {
        initializedContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
