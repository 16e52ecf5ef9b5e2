/*
 * Runs the ad SDK end to end in a Robolectric test against a local ad server started by
 * AdServerStandIn: initialization, then a native ad that is laid out, shown and clicked, then a
 * video ad taken through its lifecycle, then a download entry left to time out. Every callback
 * goes through on, which prints it and appends "source event" to the shared seen list. Each step
 * ends in await, which idles the main looper until a condition on seen (or on the server's hit
 * counts) holds, so the steps run strictly in sequence. The server is stopped in a finally block
 * even when a step times out.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinerix.sdk.listener.BeesVideoAdListener;
import com.brinerix.sdk.media.BeesMediaVideo;
import com.fenrenia.oaps.DownloadCallback;
import com.fenrenia.oaps.DownloadManager;
import com.fenrenia.oaps.api.download.DownloadInfo;
import com.fenrenia.oaps.api.download.DownloadStatus;
import com.google.android.gms.ads.nativead.NativeAd;
import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.core.AdsSdk;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.listener.OnSdkInitializationListener;
import com.tellevo.ads.core.ad.nativead.CustomNativeAd;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServerStandIn;

/**
 * What an Android app does with the parts of the library a Unity game does not call; every
 * callback is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /**
     * Written from SDK callbacks and read by the await conditions; a copy-on-write list can be
     * iterated safely while another thread appends to it.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private AdServerStandIn server;

    /**
     * Records source, a space, then the event, so "native" and "onAdClicked" become "native
     * onAdClicked", the exact string the await conditions look for.
     */
    private void on(String source, String event) {
        System.out.println("  [" + source + "] " + event);
        seen.add(source + " " + event);
    }

    @Test
    public void app() {
        // Started before anything else because every later step talks to it; stopped only in the
        // finally below.
        server = AdServerStandIn.start();
        // Publishes the server's base URL under this system property before the first SDK call.
        System.setProperty("wgt.sdk.server", server.baseUrl());
        try {
            // setup() takes the activity through create, start and resume, so it has a window the
            // native step can put its layout into.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            System.out.println("== Library example (ad server stand-in at " + server.baseUrl() + ")");
            // Each step returns only after its own await has seen the expected callback, so a
            // timeout in one step throws and skips all later steps.
            initialize(activity);
            nativeAd(activity);
            video(activity);
            download();
        } finally {
            server.stop();
        }
    }

    private void initialize(Activity activity) {
        // The first eight characters of a random UUID, e.g. "3f2a9c1e", so the app id differs from
        // run to run.
        String appId = UUID.randomUUID().toString().substring(0, 8);
        System.out.println("AdsSdk.initialize(context, \"" + appId + "\")");
        AdsSdk.initialize(activity, appId, new OnSdkInitializationListener() {
            @Override public void onInitializeSuccess() { on("AdsSdk", "onInitializeSuccess"); }
            @Override public void onInitializeFailed(SdkError error) { on("AdsSdk", "onInitializeFailed " + error); }
        });
        // Only the success callback ends the wait; a failure is printed but not matched, so a
        // failed initialization shows up as a timeout after ten seconds.
        await("initialization", () -> seen.contains("AdsSdk onInitializeSuccess"));
    }

    private void nativeAd(Activity activity) {
        // One-element array so the anonymous listener can store the ad from inside a local
        // variable the compiler treats as effectively final.
        CustomNativeAd[] loaded = new CustomNativeAd[1];
        System.out.println("AdsSdk.loadNativeAd(context, \"app-native\")");
        AdsSdk.loadNativeAd(activity, "app-native", new OnNativeAdListener() {
            @Override public void onAdLoadSuccess(CustomNativeAd ad) { loaded[0] = ad; on("native", "onAdLoadSuccess(custom ad)"); }
            // Only the custom-ad overload fills loaded; if a Google native ad arrives instead, the
            // await below runs into its ten-second timeout.
            @Override public void onAdLoadSuccess(NativeAd ad) { on("native", "onAdLoadSuccess(Google ad)"); }
            @Override public void onAdLoadFailure(String message) { on("native", "onAdLoadFailure(" + message + ")"); }
            @Override public void onAdImpression() { on("native", "onAdImpression"); }
            @Override public void onAdOpened() { on("native", "onAdOpened"); }
            @Override public void onAdClicked() { on("native", "onAdClicked"); }
            @Override public void onAdClosed() { on("native", "onAdClosed"); }
        });
        // Waiting on loaded rather than on seen means the assets below are read from the very ad
        // the listener received.
        await("native load", () -> loaded[0] != null);
        CustomNativeAd ad = loaded[0];
        System.out.println("  assets: \"" + ad.getHeadline() + "\" / \"" + ad.getBody() + "\" by "
                + ad.getAdvertiser() + ", [" + ad.getCallToAction() + "], price " + ad.getPrice()
                + ", rating " + ad.getStarRating() + ", icon " + ad.getIcon().getUri());

        // The app's own layout: the call-to-action button in a row, registered with the ad.
        LinearLayout root = new LinearLayout(activity);
        Button cta = new Button(activity);
        cta.setText(ad.getCallToAction());
        // A fixed 200 by 80 pixel button is the only child of the row.
        root.addView(cta, new LinearLayout.LayoutParams(200, 80));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row spans the width and wraps its
        // height.
        activity.setContentView(root, new FrameLayout.LayoutParams(-1, -2));
        // Host side: Robolectric keeps the window app-invisible until told; the impression needs
        // the ad on screen for a second.
        ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        System.out.println("registerView(layout, [button]) and keep it on screen");
        // root is registered as the ad's view and cta as its only clickable view; the impression
        // wait below needs root to be attached and made visible by the call just above.
        ad.registerView(root, Collections.singletonList(cta));
        await("native impression", () -> seen.contains("native onAdImpression"));
        // Counts the requests the server received on this unit's impression tracking path.
        System.out.println("  impression tracker hits: " + server.hits("/track/imp/app-native/"));

        System.out.println("user taps the button");
        // performClick runs the button's click listener synchronously on the test thread.
        cta.performClick();
        // Under Robolectric no activity is launched; the shadow application records the intent,
        // and this call returns it.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        System.out.println("  started " + opened.getAction() + " " + opened.getDataString());
        // Waits for both the listener callback and the server's click tracker hit, since the two
        // need not arrive together.
        await("native click", () -> seen.contains("native onAdClicked")
                && server.hits("/track/click/app-native/") > 0);
        System.out.println("  click tracker hits: " + server.hits("/track/click/app-native/"));
    }

    private void video(Activity activity) {
        // A VAST tag URL on the local server, with the ad unit path and a 640x480 size in its
        // query.
        String tag = server.baseUrl() + "/vast?iu=/6499/app-video&sz=640x480";
        System.out.println("BeesMediaVideo for tag " + tag + ": loadAd, start, pause, resume, destroy");
        BeesMediaVideo video = new BeesMediaVideo.Builder(activity, tag).setVideoMute(true).setTimeout(5000).build();
        // Every BeesVideoAdListener method prints its name and arguments.
        video.setAdListener((BeesVideoAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BeesVideoAdListener.class}, (proxy, method, args) -> {
                    // Proxy passes null args for a method without parameters; for one with
                    // parameters, e.g. onAdProgress(3, 10), this records "video onAdProgress[3,
                    // 10]".
                    on("video", method.getName() + (args == null ? "" : Arrays.asList(args)));
                    // Returning null fits because every BeesVideoAdListener method returns void.
                    return null;
                }));
        video.loadAd(new FrameLayout(activity), tag);
        // Both onAdLoadSuccess and onAdLoadFailed start with "video onAdLoad", so either ends the
        // wait; the isReady line shows which happened.
        await("video load", () -> seen.stream().anyMatch(s -> s.startsWith("video onAdLoad")));
        System.out.println("  isReady=" + video.isReady());
        video.start();
        video.pause();
        video.resume();
        // Only the resume event is awaited; start and pause are recorded but not checked.
        await("video resume", () -> seen.contains("video onAdResume"));
        video.destroy();
        // Waits until destroy has taken effect as seen through isReady.
        await("video teardown", () -> !video.isReady());
        System.out.println("  isReady=false");
    }

    private void download() {
        DownloadManager manager = DownloadManager.getInstance();
        manager.registerCallback(new DownloadCallback() {
            @Override public void onAdded(String key, DownloadInfo value) { }
            // Only the map overloads record anything; the single-entry overloads are empty.
            @Override public void onAdded(Map<String, DownloadInfo> values) { on("download", "onAdded " + values.values()); }
            @Override public void onChanged(String key, DownloadInfo value) { }
            @Override public void onChanged(Map<String, DownloadInfo> values) { on("download", "onChanged " + values.values()); }
            @Override public void onRemoved(String key, DownloadInfo value) { }
            @Override public void onRemoved(Map<String, DownloadInfo> values) { on("download", "onRemoved " + values.keySet()); }
        });
        DownloadInfo info = new DownloadInfo();
        info.setPkgName("com.example.game");
        // The status is stored as the enum's int index.
        info.setStatus(DownloadStatus.STARTED.index());
        info.setPercent(12.5f);
        System.out.println("DownloadManager fed com.example.game STARTED at 12.5 %, then 30 s without news");
        manager.updateDownloadInfos(Collections.singletonMap("com.example.game", info));
        // The timeout runs on the manager's "oaps_download" thread: advance its clock.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "oaps_download".equals(t.getName())) {
                // idleFor moves that looper's clock on by 30 seconds and runs the tasks that fall
                // due, so a delayed timeout fires without any real waiting.
                shadowOf(((HandlerThread) t).getLooper()).idleFor(Duration.ofSeconds(30));
            }
        }
        await("download timeout", () -> seen.stream().anyMatch(s -> s.startsWith("download onChanged")));
    }

    /** Idles the main looper until the condition holds; throws after ten seconds. */
    private static void await(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, 10,000 ms from the first check.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("Timed out waiting for " + what);
            }
            // Runs the tasks queued on the main looper so callbacks posted there are delivered;
            // the 10 ms sleep then gives background threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked, which ends the test.
                throw new IllegalStateException(e);
            }
        }
    }
}
