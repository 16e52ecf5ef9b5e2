/*
 * Static accessors that read and write ad privacy flags (consent, age restriction, do-not-sell),
 * the maximum ad content rating and the personalization flag. Each one hands the work to the
 * SharedPreferencesManager singleton obtained from the given context. No state is kept here, and
 * every call fetches the manager again, so values last only as long as that manager stores them.
 */
package com.tellevo.ads.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.RequestConfiguration;
import com.tellevo.ads.common.utils.SharedPreferencesManager;

public class AdsPrivacySettings {

    /**
     * Returns whatever getPrivacyGDPR yields; the value when nothing has been saved is decided by
     * SharedPreferencesManager.
     */
    public static boolean hasUserConsent(@NonNull Context context) {
        return SharedPreferencesManager.getInstance(context).getPrivacyGDPR();
    }

    public static boolean isAgeRestrictedUser(@NonNull Context context) {
        return SharedPreferencesManager.getInstance(context).getPrivacyCOPPA();
    }

    public static boolean isDoNotSell(@NonNull Context context) {
        return SharedPreferencesManager.getInstance(context).getPrivacyCCPA();
    }

    public static void setDoNotSell(@NonNull Context context, boolean doNotSell) {
        SharedPreferencesManager.getInstance(context).savePrivacyCCPA(doNotSell);
    }

    public static void setHasUserConsent(@NonNull Context context, boolean consent) {
        SharedPreferencesManager.getInstance(context).savePrivacyGDPR(consent);
    }

    public static void setIsAgeRestrictedUser(@NonNull Context context, boolean age_restricted) {
        SharedPreferencesManager.getInstance(context).savePrivacyCOPPA(age_restricted);
    }

    /**
     * Saves only when the string equals one of the five RequestConfiguration rating constants. A
     * null or any other value is dropped without notice, so the stored rating stays as it was.
     */
    public static void setMaxAdContentRating(@NonNull Context context, String ad_content_rating) {
        if (ad_content_rating != null &&
                (ad_content_rating.equals(RequestConfiguration.MAX_AD_CONTENT_RATING_MA) ||
                        ad_content_rating.equals(RequestConfiguration.MAX_AD_CONTENT_RATING_G) ||
                        ad_content_rating.equals(RequestConfiguration.MAX_AD_CONTENT_RATING_PG) ||
                        ad_content_rating.equals(RequestConfiguration.MAX_AD_CONTENT_RATING_T) ||
                        ad_content_rating.equals(RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED))) {
            SharedPreferencesManager.getInstance(context).saveMaxAdContentRating(ad_content_rating);
        }
    }

    public static void setPersonalizedAd(@NonNull Context context, boolean isPersonalized) {
        SharedPreferencesManager.getInstance(context).saveAdPersonalized(isPersonalized);
    }

}
