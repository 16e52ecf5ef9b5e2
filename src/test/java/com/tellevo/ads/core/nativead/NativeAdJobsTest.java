/*
 * Runs native ad loads end to end against the local ad server reached through TestSdk.
 * BeesSdk.loadNativeAd sends a bid request, and the custom-format bid becomes a BeesNativeAd whose
 * assets, impression tracking and click handling are checked. Without a bid, the Google NativeAd
 * is delivered instead. load initializes the SDK and idles until Recorder.done, and bidFor
 * rebuilds the expected payload once the server has seen the unit's request. One test feeds
 * NativeAdCache an already expired payload through NativeAdListenerWrapper to reach the no-fill
 * path.
 */
package com.tellevo.ads.core.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.ad.BeesNativeAd;
import com.brinerix.sdk.listener.BeesNativeAdListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.tellevo.ads.TestSdk;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.nativead.CustomNativeAd;
import com.tellevo.ads.core.internal.NativeAdCache;
import com.tellevo.ads.core.internal.NativeAdListenerWrapper;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServerStandIn;
import adserver.NativeBid;

@RunWith(RobolectricTestRunner.class)
public class NativeAdJobsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Records what reaches the app, through the public listener or the core one. */
    static final class Recorder implements BeesNativeAdListener, OnNativeAdListener {
        /**
         * Volatile and atomic fields let the polling in idleUntil see values the callbacks set,
         * whichever thread delivers them.
         */
        volatile BeesNativeAd custom;
        volatile NativeAd google;
        volatile String error;
        final AtomicInteger impressions = new AtomicInteger();
        final AtomicInteger opened = new AtomicInteger();
        final AtomicInteger clicked = new AtomicInteger();

        /**
         * A load counts as finished once any one of the three outcomes is recorded.
         */
        boolean done() {
            return custom != null || google != null || error != null;
        }

        @Override public void onAdLoadFailed(String message) { error = message; }
        @Override public void onAdLoadFailure(String message) { error = message; }
        @Override public void onAdLoadSuccess(BeesNativeAd nativeAd) { custom = nativeAd; }
        /**
         * The core listener's custom ad is wrapped in a BeesNativeAd, so both listener paths fill
         * the same field.
         */
        @Override public void onAdLoadSuccess(CustomNativeAd nativeAd) { custom = new BeesNativeAd(nativeAd); }
        @Override public void onAdLoadSuccess(NativeAd nativeAd) { google = nativeAd; }
        @Override public void onAdClicked() { clicked.incrementAndGet(); }
        @Override public void onAdClosed() { }
        @Override public void onAdImpression() { impressions.incrementAndGet(); }
        @Override public void onAdOpened() { opened.incrementAndGet(); }
    }

    private static String newUnit() {
        // Eight random characters keep units distinct across tests, so request lookups and hit
        // counts by unit belong to one test.
        return "native-" + UUID.randomUUID().toString().substring(0, 8);
    }

    private Recorder load(String unit) {
        TestSdk.initialize(ctx);
        Recorder r = new Recorder();
        BeesSdk.loadNativeAd(ctx, unit, r);
        // Returns once any callback arrives, which may be an error; callers check r.error
        // themselves.
        TestSdk.idleUntil(r::done);
        return r;
    }

    /** The payload the stand-in bid for this unit (the oracle for prices and URLs). */
    private static JSONObject bidFor(String unit) throws Exception {
        AdServerStandIn server = TestSdk.server();
        // The payload is only returned if a request for this unit actually reached the server;
        // NativeBid.payload then rebuilds it from the server's base URL and the unit.
        for (JSONObject request : server.requests()) {
            if (unit.equals(request.getJSONObject("imp").optString("adUnitId"))) {
                return NativeBid.payload(server.baseUrl(), unit);
            }
        }
        throw new AssertionError("no bid request for " + unit);
    }

    private static String asset(JSONObject bid, String kind, int type) throws Exception {
        // adm holds the native markup as a JSON string, so it is parsed a second time to reach the
        // assets array.
        JSONArray assets = new JSONObject(bid.getString("adm")).getJSONObject("native").getJSONArray("assets");
        for (int i = 0; i < assets.length(); i++) {
            JSONObject a = assets.getJSONObject(i).optJSONObject(kind);
            if (a != null && a.optInt("type") == type) {
                // Data assets carry value and image assets carry url. The first asset of the given
                // kind and type wins, and null means none matched.
                return a.optString("value", a.optString("url"));
            }
        }
        return null;
    }

    @Test
    public void customFormatBidBecomesNativeAdWithItsAssets() throws Exception {
        String unit = newUnit();
        Recorder r = load(unit);
        assertNull(r.error);
        BeesNativeAd ad = r.custom;
        JSONObject bid = bidFor(unit);
        // The headline is compared with fixed text; the other fields are compared with the
        // matching assets in the bid payload.
        assertEquals("Ad for " + unit, ad.getHeadline());
        assertEquals(asset(bid, "data", 2), ad.getBody());
        assertEquals(asset(bid, "data", 1), ad.getAdvertiser());
        assertEquals(asset(bid, "data", 12), ad.getCallToAction());
        assertEquals(asset(bid, "data", 6), ad.getPrice());
        // The rating arrives as a string asset, and the ad exposes it as a Double.
        assertEquals(Double.valueOf(asset(bid, "data", 3)), ad.getStarRating());
        assertEquals(asset(bid, "img", 1), ad.getIcon().getUri().toString());
        assertEquals(asset(bid, "img", 3), ad.getImage().getUri().toString());
        // BitmapDrawable shows that both images were actually downloaded, not just given their
        // URLs.
        assertTrue(ad.getIcon().getDrawable() instanceof BitmapDrawable);
        assertTrue(ad.getImage().getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void registeredViewCountsOneImpressionAndOpensClicks() throws Exception {
        String unit = newUnit();
        Recorder r = load(unit);
        AdServerStandIn server = TestSdk.server();
        // Tracking paths end in the bid's cpm, so it is read from the payload to build the
        // expected URLs.
        String cpm = bidFor(unit).getString("cpm");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button cta = new Button(activity);
        root.addView(cta, new FrameLayout.LayoutParams(200, 80));
        activity.setContentView(root);
        // Robolectric leaves the window app-invisible: show it as the window manager would.
        ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the main looper for 100 ms so that the visibility change takes effect before
        // registerView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        r.custom.registerView(root, Collections.singletonList(cta));

        TestSdk.idleUntil(() -> r.impressions.get() > 0);
        assertEquals(1, server.hits("/track/imp/" + unit + "/" + cpm));
        // Idles 1.5 s more after the first impression. Still one impression, and one hit for any
        // imp path of this unit, shows nothing is repeated while the view stays visible.
        long until = System.currentTimeMillis() + 1500;
        TestSdk.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(1, r.impressions.get());
        assertEquals(1, server.hits("/track/imp/" + unit + "/"));

        cta.performClick();
        // The click starts an ACTION_VIEW activity for the landing URL, which Robolectric records
        // instead of launching.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.baseUrl() + "/landing/" + unit, intent.getDataString());
        // The click is tracked asynchronously, so the test idles until both the listener's click
        // and exactly one server hit are seen.
        TestSdk.idleUntil(() -> r.clicked.get() == 1 && server.hits("/track/click/" + unit + "/" + cpm) == 1);
        assertEquals(1, r.opened.get());
    }

    @Test
    public void expiredPayloadIsDroppedAndItsAdReportsNoFill() {
        // The payload's expiry is 2; idling the main looper for 2 s lets the cache drop it before
        // the wrapper looks it up.
        String id = NativeAdCache.INSTANCE.saveNativeAd("{\"adm\":\"{\\\"native\\\":{\\\"assets\\\":[]}}\",\"expiry\":2}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Recorder r = new Recorder();
        // The lambda answers the field lookup with the cache id only for ba_app_cache_id, pointing
        // the wrapper at the expired payload.
        new NativeAdListenerWrapper("unit", r).onCustomFormatAdLoaded(name -> "ba_app_cache_id".equals(name) ? id : null);
        TestSdk.idleUntil(r::done);
        assertEquals("No fill.", r.error);
    }

    @Test
    public void withoutCustomFormatTheGoogleNativeAdIsDelivered() {
        TestSdk.initialize(ctx);
        String unit = newUnit();
        Recorder r = new Recorder();
        // No bid, so no custom format is registered.
        TestSdk.withoutBidServer(() -> {
            BeesSdk.loadNativeAd(ctx, unit, r);
            TestSdk.idleUntil(r::done);
        });
        assertNull(r.custom);
        assertNotNull(r.google);
        // The headline contains this test's unit name, which ties the Google ad to this load.
        assertTrue(r.google.getHeadline().contains(unit));
    }
}
