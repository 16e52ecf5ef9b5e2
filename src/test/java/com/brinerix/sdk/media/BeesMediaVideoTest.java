/*
 * Robolectric tests drive BeesMediaVideo end to end against the SDK's test server: a tag load that
 * goes through prebid and then plays, a destroy issued before the bid answers, and loads with bad
 * arguments. Every test calls TestSdk.initialize first, builds a video, attaches the recording
 * listener and only then calls loadAd. TestSdk.idleUntil then runs the looper until a condition
 * holds. Callbacks go into the shared events list as plain strings, so one list equality checks
 * both which callbacks arrived and their order.
 */
package com.brinerix.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.common.listener.BeesVideoSettingsCallback;
import com.brinerix.sdk.listener.BeesVideoAdListener;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.tellevo.ads.TestSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class BeesMediaVideoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * SDK callbacks add to this list while idleUntil predicates read it, so a copy-on-write list
     * lets the adds and the reads interleave safely.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** Records each callback as "name" or "name:arg" (an SdkError as its code). */
    private BeesVideoAdListener recorder() {
        // The proxy records only the first argument, so onAdLoadFailed with an SdkError of code
        // 107 is stored as "onAdLoadFailed:107". Returning null suits only void listener methods,
        // because a primitive return type would fail to unbox null.
        return (BeesVideoAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BeesVideoAdListener.class}, (proxy, method, args) -> {
                    Object arg = args == null ? null : args[0];
                    events.add(method.getName() + (arg == null ? ""
                            : ":" + (arg instanceof SdkError ? ((SdkError) arg).getErrorCode() : arg)));
                    return null;
                });
    }

    @Test
    public void tagLoadsThroughPrebidAndPlays() {
        TestSdk.initialize(ctx);
        AdServerStandIn server = TestSdk.server();
        // The random suffix keeps the ad unit unique, so the lookup in server.requests() below
        // matches only this test's bid request.
        String unit = "/6499/video-" + UUID.randomUUID().toString().substring(0, 8);
        String tag = server.baseUrl() + "/vast?iu=" + unit + "&sz=640x480";
        List<Object> settings = new CopyOnWriteArrayList<>();
        List<Object> rawEvents = new CopyOnWriteArrayList<>();

        // Each builder value is checked below: a timeout of 5000 becomes a VAST load timeout of
        // 5000f and a video load timeout of 5000. Turning off the countdown UI leaves
        // AD_ATTRIBUTION as the only UI element.
        BeesMediaVideo video = new BeesMediaVideo.Builder(ctx, tag).setLanguage("fr").setDebugMode(true)
                .setTimeout(5000).setVideoMute(false).setVideoPreload(false).setShowCountdownUI(false).build();
        video.setAdListener(recorder());
        video.setAdEventListener(rawEvents::add);
        video.setAdSettingsCallback(new BeesVideoSettingsCallback() {
            @Override
            public void onAdsRequest(Object adsRequest) {
                settings.add(adsRequest);
            }

            @Override
            public void onImaSdkSettings(Object imaSdkSettings) {
                settings.add(imaSdkSettings);
            }

            @Override
            public void onRenderingSettings(Object renderingSettings) {
                settings.add(renderingSettings);
            }
        });
        video.loadAd(new FrameLayout(ctx), tag);
        TestSdk.idleUntil(() -> !events.isEmpty());
        assertEquals(Arrays.asList("onAdLoadSuccess:" + tag), events);
        assertTrue(video.isReady());

        // Prebid asked for format 6 on the tag's iu; the winning bid's extras became cust_params.
        JSONObject imp = null;
        // Only the last request for the unit is kept. If none matches, imp stays null and the test
        // fails at the next line.
        for (JSONObject request : server.requests()) {
            if (unit.equals(request.optJSONObject("imp").optString("adUnitId"))) {
                imp = request.optJSONObject("imp");
            }
        }
        // 6 is the server's ad-tag-URL video format, the code that PrebidFormatMapper keeps free
        // by sending rewarded interstitials as 7.
        assertEquals(6, imp.optInt("adType"));
        // The settings callback runs for the SDK settings first, then for the ads request, then
        // for the rendering settings, so the indexes depend on that order.
        ImaSdkSettings sdkSettings = (ImaSdkSettings) settings.get(0);
        AdsRequest adsRequest = (AdsRequest) settings.get(1);
        AdsRenderingSettings rendering = (AdsRenderingSettings) settings.get(2);
        String custom = Uri.parse(adsRequest.getAdTagUrl()).getQueryParameter("cust_params");
        assertTrue(custom, custom.contains("hb_bidder=standin-a"));
        assertEquals(unit, Uri.parse(adsRequest.getAdTagUrl()).getQueryParameter("iu"));

        // Builder settings reach the IMA objects.
        assertEquals("fr", sdkSettings.getLanguage());
        assertTrue(sdkSettings.isDebugMode());
        assertFalse(adsRequest.getAdWillPlayMuted());
        assertEquals(5000f, adsRequest.getVastLoadTimeout(), 0f);
        assertEquals(5000, rendering.getLoadVideoTimeout());
        assertFalse(rendering.getEnablePreloading());
        assertEquals(EnumSet.of(UiElement.AD_ATTRIBUTION), rendering.getUiElements());

        // The three calls run back to back, but playback callbacks must still arrive in between:
        // content pause, displayed and video started all come before onAdPause.
        video.start();
        video.pause();
        video.resume();
        TestSdk.idleUntil(() -> events.contains("onAdResume"));
        assertEquals(Arrays.asList("onAdLoadSuccess:" + tag, "onContentPause", "onAdDisplayed", "onAdVideoStarted",
                "onAdPause", "onAdResume"), events);
        // The raw IMA events show the same sequence, with LOADED first and no separate event for
        // being displayed.
        assertEquals(Arrays.asList(AdEvent.AdEventType.LOADED, AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED,
                AdEvent.AdEventType.STARTED, AdEvent.AdEventType.PAUSED, AdEvent.AdEventType.RESUMED),
                rawEvents.stream().map(e -> ((AdEvent) e).getType()).collect(java.util.stream.Collectors.toList()));
        assertTrue(video.isReady());

        video.destroy();
        // Readiness clears only after the destroy has been processed, so the test idles instead of
        // asserting straight away.
        TestSdk.idleUntil(() -> !video.isReady());
    }

    @Test
    public void destroyBeforeThePrebidAnswersEndsTheLoadQuietly() {
        TestSdk.initialize(ctx);
        String unit = "/6499/destroyed-" + UUID.randomUUID().toString().substring(0, 8);
        String tag = TestSdk.server().baseUrl() + "/vast?iu=" + unit;
        BeesMediaVideo video = new BeesMediaVideo.Builder(ctx, tag).build();
        video.setAdListener(recorder());
        video.loadAd(new FrameLayout(ctx), tag);
        // ImaVideoService.load returns early once destroy has cleared its adapter, so the late bid
        // answer must not produce any callback.
        video.destroy();
        TestSdk.bidRequestFor(unit);
        // Idling for 500 ms gives any late callback time to arrive before the test asserts that
        // none did.
        long until = System.currentTimeMillis() + 500;
        TestSdk.idleUntil(() -> System.currentTimeMillis() > until);
        assertTrue(events.isEmpty());
    }

    @Test
    public void badLoadArgumentsFailWithSdkErrors() {
        TestSdk.initialize(ctx);
        // A null container (107), an ad object that is neither a tag nor a player (108), a blank tag (109).
        loadAndWait("unit-video", null, "https://ads.example/vast?iu=/1/v");
        loadAndWait("unit-video", new FrameLayout(ctx), 42);
        loadAndWait(" ", new FrameLayout(ctx), " ");
        assertEquals(Arrays.asList("onAdLoadFailed:107", "onAdLoadFailed:108", "onAdLoadFailed:109"), events);
    }

    /**
     * Waiting only until the list grows, combined with the exact list check in the test, proves
     * that each bad load reported exactly one failure, in call order.
     */
    private void loadAndWait(String unitId, FrameLayout container, Object adObject) {
        int before = events.size();
        BeesMediaVideo video = new BeesMediaVideo.Builder(ctx, unitId).build();
        video.setAdListener(recorder());
        video.loadAd(container, adObject);
        TestSdk.idleUntil(() -> events.size() > before);
        assertFalse(video.isReady());
    }
}
