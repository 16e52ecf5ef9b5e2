/*
 * Reads and writes the ad privacy flags. Each getter reads a stored value from
 * SharedPreferencesManager or AdsPrivacySettings, logs it and returns it. The COPPA and CCPA
 * getters return false until the matching privacy choice has been marked as set, so an unrecorded
 * choice reads the same as a negative one. Each setter hands its write to the main thread through
 * TaskManager, so a getter called from another thread right after a setter may still see the old
 * value.
 */
package com.tellevo.ads.unity;

import android.content.Context;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.common.utils.SharedPreferencesManager;
import com.tellevo.ads.core.AdsPrivacySettings;

public class UnityPrivacy {

	private static final String TAG = "UnityPrivacy";
	public static boolean hasPersonalizedAd(Context context) {
		// The personalized flag is read straight from preferences, while setPersonalizedAd writes
		// through AdsPrivacySettings.
		boolean hasPersonalizedAd = SharedPreferencesManager.getInstance(context).getPersonalizedAd();
		AdsLog.iTag(TAG, "hasPersonalizedAd: " + hasPersonalizedAd);
		return hasPersonalizedAd;
	}

	public static boolean hasUserConsent(Context context) {
		boolean hasUserConsent = AdsPrivacySettings.hasUserConsent(context);
		AdsLog.iTag(TAG, "hasHasUserConsent: " + hasUserConsent);
		return hasUserConsent;
	}

	public static boolean isAgeRestrictedUser(Context context) {
		// Unless the COPPA choice is recorded as set, the stored age-restriction value is not
		// consulted at all.
		if (!SharedPreferencesManager.getInstance(context).isPrivacyCOPPASet()) {
			AdsLog.iTag(TAG, "isAgeRestrictedUser: false");
			return false;
		}
		boolean isAgeRestrictedUser = AdsPrivacySettings.isAgeRestrictedUser(context);
		AdsLog.iTag(TAG, "isAgeRestrictedUser: " + isAgeRestrictedUser);
		return isAgeRestrictedUser;
	}

	public static boolean isDoNotSell(Context context) {
		// The CCPA choice follows the same rule: until it is recorded as set, the stored
		// do-not-sell value is ignored and false is returned.
		if (!SharedPreferencesManager.getInstance(context).isPrivacyCCPASet()) {
			AdsLog.iTag(TAG, "isDoNotSell: false");
			return false;
		}
		boolean isDoNotSell = AdsPrivacySettings.isDoNotSell(context);
		AdsLog.iTag(TAG, "isDoNotSell: " + isDoNotSell);
		return isDoNotSell;
	}

	public static void setDoNotSell(Context context, boolean isDoNotSell) {
		// The write runs inside the main-thread task, so this method may return before the setting
		// is applied.
		TaskManager.getInstance().runMainThread(() -> {
			AdsLog.iTag(TAG, "setDoNotSell: " + isDoNotSell);
			AdsPrivacySettings.setDoNotSell(context, isDoNotSell);
		});
	}

	public static void setHasUserConsent(Context context, boolean userConsent) {
		TaskManager.getInstance().runMainThread(() -> {
			AdsLog.iTag(TAG, "setHasUserConsent: " + userConsent);
			AdsPrivacySettings.setHasUserConsent(context, userConsent);
		});
	}

	public static void setIsAgeRestrictedUser(Context context, boolean isAgeRestrictedUser) {
		TaskManager.getInstance().runMainThread(() -> {
			AdsLog.iTag(TAG, "setIsAgeRestrictedUser: " + isAgeRestrictedUser);
			AdsPrivacySettings.setIsAgeRestrictedUser(context, isAgeRestrictedUser);
		});
	}

	public static void setMaxAdContentRating(Context context, String rating) {
		TaskManager.getInstance().runMainThread(() -> {
			AdsLog.iTag(TAG, "setMaxAdContentRating: " + rating);
			AdsPrivacySettings.setMaxAdContentRating(context, rating);
		});
	}

	public static void setPersonalizedAd(Context context, boolean isPersonalizedAd) {
		TaskManager.getInstance().runMainThread(() -> {
			AdsLog.iTag(TAG, "personalizedAd: " + isPersonalizedAd);
			AdsPrivacySettings.setPersonalizedAd(context, isPersonalizedAd);
		});
	}
}
