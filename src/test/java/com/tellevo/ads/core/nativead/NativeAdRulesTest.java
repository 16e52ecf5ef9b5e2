/*
 * Drives the native ad pieces by hand rather than through a full load. The rules covered are asset
 * lookup on NativeAdImpl, payload parsing via NativeAdCache and NativeAdListenerWrapper,
 * impression timing by VisibilityTimer, cache timeouts, and tracker retries by NetworkRetryManager
 * and RetryTask. Delays such as the 30 s cache default pass by advancing Robolectric's main looper
 * clock instead of waiting.
 */
package com.tellevo.ads.core.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.tellevo.ads.TestSdk;
import com.tellevo.ads.core.ad.nativead.NativeAdImpl;
import com.tellevo.ads.core.internal.CacheTimeoutListener;
import com.tellevo.ads.core.internal.NativeAdCache;
import com.tellevo.ads.core.internal.NativeAdListenerWrapper;
import com.tellevo.ads.core.internal.NativeAssetData;
import com.tellevo.ads.core.internal.NativeImageLoader;
import com.tellevo.ads.core.internal.NetworkRetryManager;
import com.tellevo.ads.core.internal.RetryItem;
import com.tellevo.ads.core.internal.RetryTask;
import com.tellevo.ads.core.internal.VisibilityTimer;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class NativeAdRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper clock and runs whatever comes due, so timeouts fire without real
     * waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstAssetOfATypeWinsAndAnUnreadableRatingIsNull() {
        NativeAdImpl ad = new NativeAdImpl();
        // There are two type 2 assets, and getBody returns the first. The type 3 value is not
        // numeric, so the rating is null rather than an error.
        ad.assets.add(new NativeAssetData(2, "Body"));
        ad.assets.add(new NativeAssetData(2, "Later body"));
        ad.assets.add(new NativeAssetData(3, "five"));
        assertEquals("Body", ad.getBody());
        assertNull(ad.getStarRating());
    }

    private NativeAdImpl parse(String payload) {
        // Single quotes become double quotes, keeping the nested payloads readable in source.
        String id = NativeAdCache.INSTANCE.saveNativeAd(payload.replace('\'', '"'));
        NativeAdJobsTest.Recorder r = new NativeAdJobsTest.Recorder();
        new NativeAdListenerWrapper("unit", r).parseCustomFormatAd(name -> id);
        // Runs anything the parse posted to the main looper before the recorder is read; null
        // means no ad was delivered.
        shadowOf(Looper.getMainLooper()).idle();
        return r.custom == null ? null : (NativeAdImpl) r.custom.getCustomNativeAd();
    }

    @Test
    public void assetParsingSkipsIncompleteAssetsAndPrefersEventTrackers() {
        // Of six assets only one survives: empty or blank titles, data without value or with an
        // empty value, and an image without url are dropped. Without cpm, the price macro in the
        // link stays as it is. eventtrackers win over imptrackers, and their entry without url is
        // dropped.
        NativeAdImpl ad = parse("{'expiry':60,'adm':'{\\'native\\':{\\'assets\\':["
                + "{\\'title\\':{}},{\\'title\\':{\\'text\\':\\' \\'}},{\\'title\\':{\\'text\\':\\'T\\'}},"
                + "{\\'data\\':{\\'type\\':2}},{\\'data\\':{\\'value\\':\\'\\'}},{\\'img\\':{\\'type\\':1}}],"
                + "\\'link\\':{\\'url\\':\\'https://l/?p=${AUCTION_PRICE}\\'},"
                + "\\'eventtrackers\\':[{\\'url\\':\\'https://e/1\\'},{}],\\'imptrackers\\':[\\'https://i/1\\']}}'}");
        assertEquals("T", ad.getHeadline());
        assertEquals(1, ad.assets.size());
        assertTrue(ad.imageAssets.isEmpty());
        assertEquals("https://l/?p=${AUCTION_PRICE}", ad.clickUrl);
        assertEquals(Collections.singletonList("https://e/1"), ad.impressionUrls);
        assertNull(ad.clickTrackers);

        // With cpm 1.5 the price macro in an impression tracker becomes 1.5, and the empty tracker
        // is dropped.
        ad = parse("{'cpm':1.5,'expiry':60,'adm':'{\\'native\\':{\\'assets\\':[],"
                + "\\'imptrackers\\':[\\'https://i/${AUCTION_PRICE}\\',\\'\\']}}'}");
        assertEquals(Collections.singletonList("https://i/1.5"), ad.impressionUrls);
        // An empty eventtrackers array still takes precedence, so the imptrackers are ignored and
        // impressionUrls stays null.
        assertNull(parse("{'expiry':60,'adm':'{\\'native\\':{\\'assets\\':[],\\'eventtrackers\\':[],"
                + "\\'imptrackers\\':[\\'https://i/1\\']}}'}").impressionUrls);
        // No adm, or an adm without native, yields no ad at all.
        assertNull(parse("{'expiry':60}"));
        assertNull(parse("{'expiry':60,'adm':'{}'}"));
    }

    @Test
    public void impressionNeedsOneSecondOfUnbrokenVisibility() {
        TestSdk.initialize(ctx);
        String path = "/track/rule-" + UUID.randomUUID();
        NativeAdImpl ad = new NativeAdImpl();
        ad.impressionUrls = new ArrayList<>(Collections.singletonList(TestSdk.server().baseUrl() + path));
        View view = new View(ctx);
        ad.registerView(view, Collections.singletonList(view));
        // registerView wraps the impression URL in a tracker; the first is a NativeImageLoader
        // whose timer is pending in the ad's visibility tracker.
        NativeImageLoader loader = (NativeImageLoader) ad.impressionTrackers.get(0);
        VisibilityTimer timer = loader.visibilityTimer;
        assertTrue(ad.visibilityTracker.pending.contains(timer));

        // A hidden update resets the run: three visible updates after it are still not enough, and
        // the fourth in a row tracks the impression.
        for (boolean visible : Arrays.asList(true, true, true, false, true, true, true)) {
            timer.updateVisibility(visible);
        }
        assertFalse(loader.impressionTracked);
        timer.updateVisibility(true);
        assertTrue(loader.impressionTracked);
        // Once tracked, the timer leaves the pending set and the loader drops it.
        assertFalse(ad.visibilityTracker.pending.contains(timer));
        assertNull(loader.visibilityTimer);
        TestSdk.idleUntil(() -> TestSdk.server().hits(path) == 1);
    }

    @Test
    public void cacheKeepsPayloadsUntilTheirTimeout() {
        NativeAdCache cache = NativeAdCache.INSTANCE;
        // A blank payload is not cached and gets no id.
        assertNull(cache.saveNativeAd(" "));
        // Not JSON, or no positive expiry: the 30 s default applies.
        String plain = cache.saveNativeAd("plain");
        String noExpiry = cache.saveNativeAd("{\"expiry\":0}");
        // At 29 999 ms both payloads remain; one more millisecond reaches 30 000 and removes both.
        idleFor(29_999);
        assertTrue(cache.payloads.containsKey(plain) && cache.payloads.containsKey(noExpiry));
        idleFor(1);
        assertFalse(cache.payloads.containsKey(plain) || cache.payloads.containsKey(noExpiry));

        // Expiry of an ad already built from its payload drops its listener and unbinds its view.
        NativeAdImpl ad = new NativeAdImpl();
        ad.registeredView = new WeakReference<>(new View(ctx));
        String id = cache.saveNativeAd("{\"expiry\":5}");
        cache.timeoutListeners.put(id, new CacheTimeoutListener(ad));
        // The payload is removed by hand, yet after 5 s the listener still runs: it unbinds the
        // ad's view and leaves the listener map.
        cache.payloads.remove(id);
        idleFor(5_000);
        assertNull(ad.registeredView);
        assertFalse(cache.timeoutListeners.containsKey(id));
    }

    @Test
    public void failingTrackerIsTriedThreeTimesThenDropped() throws Exception {
        TestSdk.initialize(ctx);
        // A server started and then stopped leaves a base URL on which every request fails.
        AdServerStandIn gone = AdServerStandIn.start();
        gone.stop();
        NetworkRetryManager manager = new NetworkRetryManager();
        RetryItem item = new RetryItem(gone.baseUrl() + "/track/lost");
        manager.retryQueue.add(item);
        RetryTask task = new RetryTask(manager, new WeakReference<>(ctx));
        // A failure may come back later or within the same run; either way the item is sent three
        // times, and at the limit it is taken off the queue without another request.
        for (int tick = 0; tick < 4; tick++) {
            task.run();
            // Waits until the item is back on the queue after a failure, or has reached three
            // attempts.
            TestSdk.idleUntil(() -> manager.retryQueue.contains(item) || item.retryCount == 3);
        }
        // Half a second more lets any further request or re-queue show up before the queue and
        // count are checked.
        long until = System.currentTimeMillis() + 500;
        TestSdk.idleUntil(() -> System.currentTimeMillis() > until);
        assertTrue(manager.retryQueue.isEmpty());
        assertEquals(3, item.retryCount);
    }
}
