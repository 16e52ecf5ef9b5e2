package com.tellevo.ads.core.internal;

/**
 * Maps a loader's ad format to the server's format code sent in the bid request. The loaders use
 * 1 banner, 2 splash, 3 interstitial, 4 rewarded, 5 native and 6 rewarded interstitial. The server
 * reads 6 as the ad-tag-URL video format, so the rewarded interstitial goes out as 7; 1 to 5 are
 * the server's codes too and map to themselves (5 must stay 5 for the native check).
 */
public final class PrebidFormatMapper {

    private PrebidFormatMapper() {
    }

    public static int map(int adFormat) {
        return adFormat == 6 ? 7 : adFormat;
    }
}
