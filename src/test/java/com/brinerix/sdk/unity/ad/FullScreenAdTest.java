/*
 * Runs each full-screen Unity ad type through load, a bid-request check and show, against an SDK
 * initialized before every test. loadAndShow waits on the shared Events list for "loaded" and
 * reads the server's copy of the bid request to check the format code. It then shows the ad, waits
 * for "dismissed" and expects "showed" and "impression" among the entries. Rewarded types also
 * wait for the reward entry, and a last test checks that empty unit ids and a null banner size
 * fail at once.
 */
package com.brinerix.sdk.unity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.tellevo.ads.TestSdk;
import com.tellevo.ads.unity.ad.UnityAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {

    private Activity activity;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * recorder.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh app id for each test keeps the newest initializer a successful one. Otherwise
        // loads fail the way they do in UnityAdsTest.
        TestSdk.initialize(activity);
    }

    /**
     * Loads the ad, shows it and waits for the dismissal; the bid request carried the server's
     * format code and the full-screen events reach Unity.
     */
    private void loadAndShow(UnityAd ad, Runnable load, String unitId, int format) throws Exception {
        load.run();
        TestSdk.idleUntil(() -> events.has("loaded"));
        assertEquals(unitId, ad.getAdUnitId());
        // Format codes as these tests expect them: 3 for interstitial, 4 for rewarded, 7 for
        // rewarded interstitial and 2 for splash.
        assertEquals(format, TestSdk.bidRequestFor(unitId).getJSONObject("imp").getInt("adType"));
        ad.show();
        TestSdk.idleUntil(() -> events.has("dismissed"));
        assertTrue(events.list.containsAll(Arrays.asList("showed", "impression")));
    }

    @Test
    public void interstitialLoadsShowsAndReportsSecondShowFailure() throws Exception {
        InterstitialAd ad = new InterstitialAd(activity, events);
        loadAndShow(ad, () -> ad.load("unity-interstitial"), "unity-interstitial", 3);
        // A second show of the same interstitial must report a show failure instead of showing
        // again.
        ad.show();
        TestSdk.idleUntil(() -> events.has("showFailed:The ad has already been shown."));
    }

    @Test
    public void rewardedLoadsShowsAndRewards() throws Exception {
        RewardedAd ad = new RewardedAd(activity, events);
        loadAndShow(ad, () -> ad.load("unity-rewarded"), "unity-rewarded", 4);
        TestSdk.idleUntil(() -> events.has("reward:coins:1.0"));
    }

    @Test
    public void rewardedInterstitialLoadsShowsAndRewards() throws Exception {
        RewardedInterstitialAd ad = new RewardedInterstitialAd(activity, events);
        loadAndShow(ad, () -> ad.load("unity-rewarded-interstitial"), "unity-rewarded-interstitial", 7);
        TestSdk.idleUntil(() -> events.has("reward:coins:1.0"));
    }

    @Test
    public void splashLoadsAndShows() throws Exception {
        SplashAd ad = new SplashAd(activity, events);
        loadAndShow(ad, () -> ad.load("unity-splash"), "unity-splash", 2);
    }

    @Test
    public void emptyUnitIdsFailAtOnce() {
        new InterstitialAd(activity, events).load("");
        new RewardedAd(activity, events).load(null);
        new RewardedInterstitialAd(activity, events).load("");
        new SplashAd(activity, events).load("");
        new NativeAd(activity, events).load("");
        new BannerAd(activity, events).load("", new AdSize(320, 50), 0);
        new BannerAd(activity, events).load("unity-banner", null, 10, 10);
        // All seven failures are already recorded without any idling, in call order. Both banner
        // cases, the empty id and the null size, share the size-or-id message.
        assertEquals(Arrays.asList("failed:adUnitId is Empty!", "failed:adUnitId is Empty!",
                "failed:adUnitId is Empty!", "failed:adUnitId is Empty!", "failed:adUnitId is Empty!",
                "failed:adSize or adUnitId is Empty!", "failed:adSize or adUnitId is Empty!"), events.list);
    }
}
