/*
 * Answers privacy questions from stored preference flags. Each subjectTo method returns false when
 * init has not run or its flag was never set, and otherwise derives its answer from the stored
 * value. checkDeviceDataAccess allows device data only when none of the four restrictions applies.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;

import com.tellevo.ads.common.service.IPrivacyService;
import com.tellevo.ads.common.utils.SharedPreferencesManager;

/**
 * Default implementation of {@link com.tellevo.ads.common.service.IPrivacyService}.
 */
public class PrivacyServiceImpl implements IPrivacyService {

    public SharedPreferencesManager preferences;

    @Override
    public void init(Context context) {
        preferences = SharedPreferencesManager.getInstance(context);
    }

    @Override
    public boolean checkDeviceDataAccess() {
        // For example, a stored GDPR value of false makes subjectToGDPR true, so this returns
        // false; with nothing stored at all it returns true.
        return !subjectToGDPR() && !subjectToCCPA() && !subjectToCOPPA() && !subjectToAdPersonalized();
    }

    @Override
    public boolean subjectToCCPA() {
        if (preferences == null) {
            return false;
        }
        if (preferences.isPrivacyCCPASet()) {
            return preferences.getPrivacyCCPA();
        }
        return false;
    }

    @Override
    public boolean subjectToCOPPA() {
        if (preferences == null) {
            return false;
        }
        if (preferences.isPrivacyCOPPASet()) {
            return preferences.getPrivacyCOPPA();
        }
        return false;
    }

    @Override
    public boolean subjectToGDPR() {
        if (preferences == null) {
            return false;
        }
        if (preferences.isPrivacyGDPRSet()) {
            // The stored GDPR value is inverted: stored true yields false here, while CCPA and
            // COPPA are returned as stored.
            return !preferences.getPrivacyGDPR();
        }
        return false;
    }

    @Override
    public boolean subjectToAdPersonalized() {
        if (preferences == null) {
            return false;
        }
        if (preferences.isPersonalizedAdSet()) {
            // Inverted like GDPR: stored true yields false, so stored false counts as a
            // restriction.
            return !preferences.getPersonalizedAd();
        }
        return false;
    }
}
