// Stand-in for the Google Mobile Ads SDK: the SDK's version.
package com.google.android.gms.ads;

public class VersionInfo {
    private final int majorVersion;

    public VersionInfo(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getMajorVersion() {
        return majorVersion;
    }
}
