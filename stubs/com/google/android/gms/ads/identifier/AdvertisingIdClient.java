// Stand-in for Google Play services: the advertising id client.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * The stand-in's device has one advertising id per process, made on first use, and ad tracking is
 * not limited.
 */
public class AdvertisingIdClient {
    private static volatile Info info;

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        if (info == null) {
            synchronized (AdvertisingIdClient.class) {
                if (info == null) {
                    info = new Info(UUID.randomUUID().toString(), false);
                }
            }
        }
        return info;
    }

    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
