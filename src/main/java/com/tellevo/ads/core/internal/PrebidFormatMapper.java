package com.tellevo.ads.core.internal;

/**
 * Maps a loader's ad format to the format code sent in the bid request. The codes the loaders use
 * (1 banner, 2 splash, 3 interstitial, 4 rewarded, 5 native, 6 rewarded interstitial) are the
 * server's codes too, so each maps to itself; 5 must stay 5 for the native check.
 */
public final class PrebidFormatMapper {

    private PrebidFormatMapper() {
    }

    public static int map(int adFormat) {
        return adFormat;
    }
}
