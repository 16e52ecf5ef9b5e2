/*
 * Declares a service that, after init, answers GDPR, CCPA, COPPA, personalization and
 * device-data-access checks.
 */
package com.tellevo.ads.common.service;

import android.content.Context;

import com.tellevo.ads.common.module.spi.IService;

public interface IPrivacyService extends IService {
    void init(Context context);

    boolean subjectToGDPR();

    boolean subjectToCCPA();

    boolean subjectToCOPPA();

    boolean subjectToAdPersonalized();

    boolean checkDeviceDataAccess();
}
