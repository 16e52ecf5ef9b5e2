package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.utils.StringUtils;

/**
 * Puts the id the prebid service was initialized with on the request. A blank id leaves the
 * request as it was.
 */
public final class AdUnitInfoFiller extends AdDataProcessor {
    public final String unitId;

    public AdUnitInfoFiller(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void apply(AdRequest adRequest) {
        if (StringUtils.isNotBlank(unitId)) {
            adRequest.unitId = unitId;
        }
    }
}
