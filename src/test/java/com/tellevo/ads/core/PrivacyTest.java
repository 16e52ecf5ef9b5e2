/*
 * Follows the AdsPrivacySettings setters into three places: SharedPreferencesManager storage, the
 * Google Mobile Ads RequestConfiguration and bid request, and the device info service. The stored
 * values must survive a reset of the process-wide manager and its cache. The bid request must
 * carry the regs block, and the device info service must withhold ids and the tracking flag. The
 * manager singleton and its static cacheBundle outlive single tests, so they are reset before and
 * cleared after each one. The coppa test writes its flag before TestSdk.initialize and then reads
 * the global request configuration.
 */
package com.tellevo.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellevo.ads.TestSdk;
import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IDeviceInfoService;
import com.tellevo.ads.common.utils.SharedPreferencesManager;
import com.tellevo.ads.core.ad.listener.OnBannerAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    /**
     * Values the device service is expected to return in place of real ids whenever a privacy rule
     * withholds them.
     */
    private static final String NO_DEVICE_ID = "0000000000000000";
    private static final String NO_AD_ID = "00000000-0000-0000-0000-000000000000";

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshStore() {
        // The manager and its cache are process-wide: start from this test's context, nothing set.
        SharedPreferencesManager.instance = null;
        // The static cache is cleared as well, so values read or written by an earlier test cannot
        // be served from memory.
        SharedPreferencesManager.cacheBundle.clear();
    }

    @After
    public void clearStore() {
        // Clears this test's stored settings through a manager bound to this context, then drops
        // the in-memory copy, so the next test starts empty.
        SharedPreferencesManager.getInstance(ctx).clear();
        SharedPreferencesManager.cacheBundle.clear();
    }

    @Test
    public void settingsPersistInSharedPreferences() {
        AdsPrivacySettings.setHasUserConsent(ctx, false);
        AdsPrivacySettings.setIsAgeRestrictedUser(ctx, true);
        AdsPrivacySettings.setDoNotSell(ctx, true);
        AdsPrivacySettings.setMaxAdContentRating(ctx, RequestConfiguration.MAX_AD_CONTENT_RATING_PG);
        // An unrecognised rating: the later read still returns PG, so this value does not replace
        // the stored one.
        AdsPrivacySettings.setMaxAdContentRating(ctx, "XX");

        // As in a new process: no manager and no in-memory cache, only the stored values.
        SharedPreferencesManager.instance = null;
        SharedPreferencesManager.cacheBundle.clear();
        assertFalse(AdsPrivacySettings.hasUserConsent(ctx));
        assertTrue(AdsPrivacySettings.isAgeRestrictedUser(ctx));
        assertTrue(AdsPrivacySettings.isDoNotSell(ctx));
        // The rating is read straight from the manager, which the reset above forces to be rebuilt
        // from stored preferences.
        assertEquals("PG", SharedPreferencesManager.getInstance(ctx).getMaxAdContentRating());
    }

    @Test
    public void coppaReachesRequestConfigurationAndBidRequest() throws Exception {
        AdsPrivacySettings.setIsAgeRestrictedUser(ctx, true);
        TestSdk.initialize(ctx);
        RequestConfiguration config = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, config.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, config.getTagForUnderAgeOfConsent());

        // nanoTime gives the unit a name no other test uses, so bidRequestFor finds only this
        // banner's request.
        String unit = "privacy-" + System.nanoTime();
        // Every callback is ignored; only the outgoing bid request matters here, not whether the
        // banner loads.
        AdsSdk.loadBannerAd(ctx, unit, new AdSize(320, 50), new OnBannerAdListener() {
            public void onAdLoadSuccess(AdManagerAdView data) { }
            public void onAdLoadFailure(String errorMsg) { }
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void onAdImpression() { }
            public void onAdOpened() { }
        });
        JSONObject request = TestSdk.bidRequestFor(unit);
        // coppa 1 in regs shows that the age-restricted flag set before initialization reached the
        // bid request body.
        assertEquals(1, request.getJSONObject("regs").getInt("coppa"));
    }

    @Test
    public void deviceDataRuleDecidesIds() {
        TestSdk.initialize(ctx);
        IDeviceInfoService device = ModuleManager.getInstance().getService(IDeviceInfoService.class);
        // Nothing stored: ids are handed out, and the device's unlimited ad tracking is reported.
        assertNotEquals(NO_DEVICE_ID, device.getDeviceId());
        // The ad id is obtained asynchronously, so the test idles until it differs from the
        // withheld value before checking tracking.
        TestSdk.idleUntil(() -> !NO_AD_ID.equals(device.getGoogleAdId()));
        assertTrue(device.isGoogleAdTrackingEnabled());

        // Any one of the four rules withholds both ids and the tracking flag.
        BiConsumer<Runnable, Runnable> denied = (deny, allow) -> {
            deny.run();
            assertEquals(NO_DEVICE_ID, device.getDeviceId());
            assertEquals(NO_AD_ID, device.getGoogleAdId());
            assertFalse(device.isGoogleAdTrackingEnabled());
            allow.run();
            assertNotEquals(NO_DEVICE_ID, device.getDeviceId());
        };
        denied.accept(() -> AdsPrivacySettings.setDoNotSell(ctx, true), () -> AdsPrivacySettings.setDoNotSell(ctx, false));
        denied.accept(() -> AdsPrivacySettings.setHasUserConsent(ctx, false), () -> AdsPrivacySettings.setHasUserConsent(ctx, true));
        denied.accept(() -> AdsPrivacySettings.setIsAgeRestrictedUser(ctx, true), () -> AdsPrivacySettings.setIsAgeRestrictedUser(ctx, false));
        denied.accept(() -> AdsPrivacySettings.setPersonalizedAd(ctx, false), () -> AdsPrivacySettings.setPersonalizedAd(ctx, true));
    }
}
