/*
 * Sets the COPPA flag on an outgoing ad request. It makes sure the request has a CoppaParams
 * object, then sets coppa to 1 when the privacy service reports that the user is subject to COPPA.
 */
package com.tellevo.ads.core.internal;

import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IPrivacyService;

/**
 * Fill in COPPA params for ad request
 */
public final class CoppaParamsFiller extends AdDataProcessor {
    public final IPrivacyService privacyService;

    public CoppaParamsFiller() {
        privacyService = ModuleManager.getInstance().getService(IPrivacyService.class);
    }

    @Override
    public final void apply(AdRequest adRequest) {
        if (adRequest.coppaParams == null) {
            adRequest.coppaParams = new CoppaParams();
        }

        CoppaParams coppaParams = adRequest.coppaParams;
        // This only ever raises the flag; an existing value is left as it is when the service is
        // missing or answers no.
        if (privacyService != null && privacyService.subjectToCOPPA()) {
            coppaParams.coppa = 1;
        }
    }
}
