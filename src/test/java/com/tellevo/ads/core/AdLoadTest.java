/*
 * Loads ads through the static AdsSdk entry points, with a fresh app id for each test, and checks
 * both what the listener receives and what reached the local bid server. assertLoadedWithBid waits
 * for the listener and finds the bid request for the unit. It checks the request's app, device and
 * regs fields, then scans the "[ads-sdk]" log tag for the custom targeting put into the Ad Manager
 * request. A second test shows that blank unit ids end in failure.
 */
package com.tellevo.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tellevo.ads.TestSdk;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnBannerAdListener;
import com.tellevo.ads.core.ad.listener.OnRewardedAdLoadListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener callbacks and polled by the test; each test gets its own instance.
     */
    private final Result result = new Result();
    private String appId;

    @Before
    public void initialize() {
        appId = TestSdk.initialize(ctx);
        // Info lines show the custom targeting the SDK put into the Ad Manager request.
        AdsLog.setEnableLog(true);
    }

    @Test
    public void bannerLoadsWithBid() throws Exception {
        // The unique unit id lets bidRequestFor find this test's request rather than one left by
        // an earlier test on the shared server.
        String unit = unit("banner");
        AdsSdk.loadBannerAd(ctx, unit, new AdSize(320, 50), new OnBannerAdListener() {
            public void onAdLoadSuccess(AdManagerAdView data) { result.ad = data; }
            public void onAdLoadFailure(String errorMsg) { result.error = errorMsg; }
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void onAdImpression() { }
            public void onAdOpened() { }
        });
        // Banners use format code 1, and the width and height in the request must match the AdSize
        // passed in.
        JSONObject imp = assertLoadedWithBid(unit, 1).getJSONObject("imp");
        assertEquals(320, imp.getInt("width"));
        assertEquals(50, imp.getInt("height"));
        assertEquals(unit, ((AdManagerAdView) result.ad).getAdUnitId());
    }

    @Test
    public void blankUnitIdsEndInFailure() {
        for (String unit : new String[]{"", " "}) {
            // Each id gets its own Result, so the second round cannot see the first round's error.
            Result failed = new Result();
            AdsSdk.loadRewardedAd(ctx, unit, new OnRewardedAdLoadListener() {
                public void onAdLoadSuccess(RewardedAd data) { failed.ad = data; }
                public void onAdLoadFailure(String errorMsg) { failed.error = errorMsg; }
            });
            TestSdk.idleUntil(() -> failed.ad != null || failed.error != null);
            assertNull(failed.ad);
            assertNotNull(failed.error);
        }
        // " " passes the SDK's empty check; the server refuses it without a bid.
        assertNotNull(TestSdk.bidRequestFor(" "));
    }

    /**
     * The listener got an ad; the stand-in got the request with its parts filled; the higher of
     * the two bids went into the Ad Manager request's custom targeting.
     */
    private JSONObject assertLoadedWithBid(String unit, int format) throws Exception {
        TestSdk.idleUntil(() -> result.ad != null || result.error != null);
        assertNull(result.error);
        JSONObject request = TestSdk.bidRequestFor(unit);
        assertEquals(format, request.getJSONObject("imp").getInt("adType"));
        JSONObject app = request.getJSONObject("app");
        assertEquals(appId, app.getString("appId"));
        assertEquals(ctx.getPackageName(), app.getString("packageName"));
        // The test flag is 0 because these tests never turn on test mode.
        assertEquals(0, app.getJSONObject("ext").getInt("test"));
        assertEquals("Android", request.getJSONObject("device").getString("osName"));
        assertEquals(0, request.getJSONObject("regs").getInt("coppa"));

        boolean targeted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[ads-sdk]")) {
            // |= keeps the flag once any log line matches. A single line must carry the targeting
            // marker, the unit and the expected bidder together.
            targeted |= item.msg.contains("CustomTargeting") && item.msg.contains("hb_unit=" + unit)
                    && item.msg.contains("hb_bidder=standin-a");
        }
        assertTrue("best bid's targeting in the Ad Manager request", targeted);
        return request;
    }

    private static String unit(String kind) {
        // Produces, for example, "/1234/banner-123456789"; nanoTime keeps the ids apart across
        // tests.
        return "/1234/" + kind + "-" + System.nanoTime();
    }

    private static final class Result {
        /**
         * volatile so that values written by callbacks on other threads are visible to the polling
         * loop in idleUntil.
         */
        volatile Object ad;
        volatile String error;
    }
}
