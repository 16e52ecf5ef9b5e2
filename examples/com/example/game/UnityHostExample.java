/*
 * Plays through the calls a Unity game's scripts make into the bridge from its Activity, in a
 * Robolectric test against a local ad server started by AdServerStandIn. The order is
 * initialization and privacy settings, a banner that is repositioned, hidden and shown, four
 * full-screen formats each loaded, shown until dismissed and destroyed, and finally a native ad
 * rendered from a small template. Each ad gets its own Callbacks object, which implements every
 * bridge callback interface and records bare event names. await polls those records while idling
 * the main looper, so every step runs to completion on the test thread before the next one starts.
 * The activity is shared through a field, and the server is stopped in a finally block.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.brinerix.sdk.unity.UnityAds;
import com.brinerix.sdk.unity.ad.*;
import com.google.android.gms.ads.AdSize;
import com.tellevo.ads.unity.R;
import com.tellevo.ads.unity.UnityPrivacy;
import com.tellevo.ads.unity.ad.UnityAd;
import com.tellevo.ads.unity.ad.nativead.*;
import com.tellevo.ads.unity.callback.*;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServerStandIn;

/**
 * What a Unity game's scripts call on the bridge from its Activity; every Unity callback is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /** The game's callback (a script's proxy object): prints each call. */
    static final class Callbacks implements OnSdkInitializationListener, UnityBannerAdCallback,
            UnityNativeAdCallback, UnityRewardedAdCallback {
        /**
         * Not final: fullScreen sets it after the ad exists, because the label is the ad's class
         * name.
         */
        String ad;
        /**
         * Holds event names only, without their arguments, so await conditions can match a plain
         * name.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        Callbacks(String ad) {
            this.ad = ad;
        }

        void on(String event) {
            System.out.println("  [" + ad + "] " + event);
            // Keeps what comes before the first "(", which is escaped because split takes a regex:
            // "onAdLoadFailed(timeout)" is stored as "onAdLoadFailed".
            seen.add(event.split("\\(")[0]);
        }

        @Override public void onInitializeSuccess() { on("onInitializeSuccess"); }
        /**
         * Prints only the error code, not the message.
         */
        @Override public void onInitializeFailed(SdkError e) { on("onInitializeFailed(" + e.getErrorCode() + ")"); }
        @Override public void onAdLoadSuccess() { on("onAdLoadSuccess"); }
        @Override public void onAdLoadFailed(String why) { on("onAdLoadFailed(" + why + ")"); }
        @Override public void onAdShowed() { on("onAdShowed"); }
        @Override public void onAdShowFailed(String why) { on("onAdShowFailed(" + why + ")"); }
        @Override public void onAdImpression() { on("onAdImpression"); }
        @Override public void onAdClicked() { on("onAdClicked"); }
        @Override public void onAdDismissed() { on("onAdDismissed"); }
        @Override public void onAdOpened() { on("onAdOpened"); }
        @Override public void onAdClosed() { on("onAdClosed"); }
        @Override public void onUserEarnedReward(String currency, float amount) {
            on("onUserEarnedReward(" + currency + ", " + amount + ")");
        }
    }

    /**
     * Set in gameScripts before any step runs; every step and helper reads it.
     */
    private Activity activity;

    @Test
    public void gameScripts() {
        AdServerStandIn server = AdServerStandIn.start();
        System.setProperty("wgt.sdk.server", server.baseUrl());
        try {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            System.out.println("== Unity host example (ad server stand-in at " + server.baseUrl() + ")");
            // Each call returns only after its awaits succeed, so a timeout throws and skips every
            // later step.
            initializeAndPrivacy();
            banner();
            // A constructor reference taking (Activity, Callbacks) and a load(String) reference
            // let one helper drive each full-screen format.
            fullScreen(InterstitialAd::new, InterstitialAd::load, "unity-interstitial");
            fullScreen(RewardedAd::new, RewardedAd::load, "unity-rewarded");
            fullScreen(RewardedInterstitialAd::new, RewardedInterstitialAd::load, "unity-rewarded-interstitial");
            fullScreen(SplashAd::new, SplashAd::load, "unity-splash");
            nativeAd();
        } finally {
            server.stop();
        }
    }

    private void initializeAndPrivacy() {
        // The first eight characters of a random UUID, so the app id differs from run to run.
        String appId = UUID.randomUUID().toString().substring(0, 8);
        Callbacks cb = new Callbacks("UnityAds");
        System.out.println("UnityAds.initialize(activity, \"" + appId + "\", listener) and setTestMode(true)");
        UnityAds.initialize(activity, appId, cb);
        // Called right after initialize, without waiting for the initialization callback.
        UnityAds.setTestMode(activity, true);
        // Only the success name ends the wait; a failure is printed and the wait runs into its
        // timeout.
        await("initialization", () -> cb.seen.contains("onInitializeSuccess"));

        System.out.println("UnityPrivacy setters: doNotSell true, userConsent true, ageRestricted false,"
                + " maxAdContentRating T, personalizedAd false");
        UnityPrivacy.setDoNotSell(activity, true);
        UnityPrivacy.setHasUserConsent(activity, true);
        UnityPrivacy.setIsAgeRestrictedUser(activity, false);
        UnityPrivacy.setMaxAdContentRating(activity, "T");
        UnityPrivacy.setPersonalizedAd(activity, false);
        // The setters are posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Read back after the idle above has run the posted setters; the content rating is set but
        // not read back.
        System.out.println("  getters: doNotSell " + UnityPrivacy.isDoNotSell(activity)
                + ", userConsent " + UnityPrivacy.hasUserConsent(activity)
                + ", ageRestricted " + UnityPrivacy.isAgeRestrictedUser(activity)
                + ", personalizedAd " + UnityPrivacy.hasPersonalizedAd(activity));
    }

    private void banner() {
        Callbacks cb = new Callbacks("BannerAd");
        BannerAd banner = new BannerAd(activity, cb);
        System.out.println("BannerAd.load(\"unity-banner\", 320x50, position 1)");
        // A 320 by 50 size and position code 1, passed through as given.
        banner.load("unity-banner", new AdSize(320, 50), 1);
        // Waits for both load and impression before the banner's view is looked up.
        await("banner load", () -> cb.seen.contains("onAdLoadSuccess") && cb.seen.contains("onAdImpression"));
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Takes the most recently added child of the activity's content frame as the banner's
        // view.
        View view = content.getChildAt(content.getChildCount() - 1);
        printBanner("after load", view);
        banner.show();
        printBanner("show()", view);
        // The two-argument overload; printBanner shows how it changes the gravity and the left and
        // top margins.
        banner.setPosition(10, 20);
        printBanner("setPosition(10, 20)", view);
        banner.hide();
        printBanner("hide()", view);
        // The single-int overload, with position code 5, applied while the banner is hidden.
        banner.setPosition(5);
        banner.show();
        printBanner("setPosition(5), show()", view);
        banner.destroy();
        // Removal is not checked right away but waited for, until the view no longer has a parent.
        await("banner removal", () -> view.getParent() == null);
        // getAdUnitId is read after destroy.
        System.out.println("  destroy(): removed, getAdUnitId() " + banner.getAdUnitId());
    }

    private static void printBanner(String step, View view) {
        // Idles first so changes the bridge posted to the main thread are applied before the
        // layout params are read.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The masks split gravity into its vertical and horizontal parts: BOTTOM |
        // CENTER_HORIZONTAL gives v = BOTTOM and h = CENTER_HORIZONTAL, printed as
        // "bottom-centre".
        int v = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int h = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Any value other than VISIBLE prints "gone", and any gravity other than top/bottom or
        // left/right prints "centre".
        System.out.println("  " + step + ": " + (view.getVisibility() == View.VISIBLE ? "visible" : "gone") + ", "
                + (v == Gravity.TOP ? "top" : v == Gravity.BOTTOM ? "bottom" : "centre") + "-"
                + (h == Gravity.LEFT ? "left" : h == Gravity.RIGHT ? "right" : "centre")
                + ", margins left/top " + lp.leftMargin + "/" + lp.topMargin + " px");
    }

    private <A extends UnityAd> void fullScreen(BiFunction<Activity, Callbacks, A> create,
                                                BiConsumer<A, String> load, String unitId) {
        // No label yet, since the ad's class is not known until create runs.
        Callbacks cb = new Callbacks(null);
        A ad = create.apply(activity, cb);
        // E.g. "RewardedAd" for the rewarded step; later prints use this label.
        cb.ad = ad.getClass().getSimpleName();
        System.out.println(cb.ad + ".load(\"" + unitId + "\"), show()");
        load.accept(ad, unitId);
        // Only onAdLoadSuccess ends the wait, so a failed load surfaces as a timeout.
        await(unitId + " load", () -> cb.seen.contains("onAdLoadSuccess"));
        ad.show();
        // show() must run through to dismissal before the ad is destroyed.
        await(unitId + " dismissal", () -> cb.seen.contains("onAdDismissed"));
        ad.destroy();
    }

    private void nativeAd() {
        Callbacks cb = new Callbacks("NativeAd");
        NativeAd ad = new NativeAd(activity, cb);
        System.out.println("NativeAd.load(\"unity-native\"), renderDefaultSizeAtPosition(SMALL template, 0)");
        // load returns at once; the result arrives through cb.
        ad.load("unity-native");
        await("native load", () -> cb.seen.contains("onAdLoadSuccess"));
        // A bold style of size 15 built from two colour drawables, used below as the template's
        // call-to-action style.
        UnityNativeTemplateTextStyle button = new UnityNativeTemplateTextStyle(new ColorDrawable(Color.WHITE),
                new ColorDrawable(Color.BLUE), UnityNativeTemplateFontStyle.BOLD, 15d);
        // The SMALL template with a light grey drawable and the button style; the three nulls
        // leave the remaining styles unset, and 0 is the position code.
        ad.renderDefaultSizeAtPosition(new UnityNativeTemplateStyle(UnityNativeTemplateType.SMALL,
                new ColorDrawable(Color.LTGRAY), button, null, null, null), 0);
        // Reads back the headline, body and call-to-action texts from the rendered view.
        System.out.println("  shows \"" + text(ad, R.id.primary) + "\" / \"" + text(ad, R.id.body)
                + "\" / [" + text(ad, R.id.cta) + "]");
        // Host side: Robolectric keeps the window app-invisible until told; the impression needs
        // the ad on screen for a second.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The impression needs the window made visible by the call just above.
        await("native impression", () -> cb.seen.contains("onAdImpression"));
        ad.destroy();
    }

    private static String text(NativeAd ad, int id) {
        // Reads the public nativeView field and casts each found view to TextView, so every id
        // looked up must resolve to a TextView there.
        return ((TextView) ad.nativeView.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds; throws after ten seconds. */
    private static void await(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, 10,000 ms from the first check.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("Timed out waiting for " + what);
            }
            // Runs the main looper's queued tasks so posted callbacks are delivered; the sleep
            // gives background threads time between checks.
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
