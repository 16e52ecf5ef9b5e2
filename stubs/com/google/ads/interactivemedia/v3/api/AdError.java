// Stand-in for the IMA SDK's AdError (com.google.ads.interactivemedia.v3): why an ad failed, and
// whether it failed while loading or while playing.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public enum AdErrorType {
        LOAD,
        PLAY
    }

    private final AdErrorType errorType;
    private final int errorCodeNumber;

    public AdError(AdErrorType errorType, int errorCodeNumber, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCodeNumber = errorCodeNumber;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public int getErrorCodeNumber() {
        return errorCodeNumber;
    }
}
