/*
 * Immutable pair of a raw asset type and its string value, compared by both fields. getAssetType
 * translates the raw type into the codes that NativeAdImpl's getters search for.
 */
package com.tellevo.ads.core.internal;

public final class NativeAssetData {
    public final int type;
    public final String value;

    public NativeAssetData(int type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && NativeAssetData.class == object.getClass()) {
            NativeAssetData that = (NativeAssetData) object;
            return this.type == that.type && this.value.equals(that.value);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return 31 * type + value.hashCode();
    }

    public final int getAssetType() {

        byte assetType;
        // Example: raw 12 gives 3, which getCallToAction matches, and raw 1 gives 2 for
        // getAdvertiser. Any unlisted raw type, such as 7, gives 6, which no getter in
        // NativeAdImpl looks for.
        switch (this.type) {
            case 1:
                assetType = 2;
                break;
            case 2:
                assetType = 1;
                break;
            case 3:
                assetType = 4;
                break;
            case 6:
                assetType = 5;
                break;
            case 12:
                assetType = 3;
                break;
            default:
                assetType = 6;
        }

        return assetType;
    }
}
