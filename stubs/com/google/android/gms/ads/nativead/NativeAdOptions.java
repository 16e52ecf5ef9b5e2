// Stand-in for the Google Mobile Ads SDK: options for native ad requests.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;

    private NativeAdOptions(Builder builder) {
        requestMultipleImages = builder.requestMultipleImages;
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }

    /**
     * The SDK builder also sets AdChoices placement, media aspect ratio and video options; this
     * stub has only these two.
     */
    public static final class Builder {
        private boolean requestMultipleImages;
        private boolean returnUrlsForImageAssets;

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
            this.returnUrlsForImageAssets = returnUrlsForImageAssets;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
