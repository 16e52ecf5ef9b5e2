package com.tellevo.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.core.AdsSdk;
import com.tellevo.ads.core.ad.listener.OnSdkInitializationListener;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import adserver.AdServerStandIn;

import org.json.JSONObject;

/**
 * Shared test helper: one ad-server stand-in per class loader, SDK initialization with a fresh
 * app id, and idling of the paused main looper while worker threads run.
 */
public final class TestSdk {

    private static AdServerStandIn server;

    private TestSdk() {
    }

    /**
     * Starts the stand-in once and points the SDK at it through "wgt.sdk.server".
     */
    public static synchronized AdServerStandIn server() {
        if (server == null) {
            server = AdServerStandIn.start();
        }
        System.setProperty("wgt.sdk.server", server.baseUrl());
        return server;
    }

    /**
     * Runs load with the bid server unreachable, so no bid comes back, then points the SDK at the
     * stand-in again.
     */
    public static void withoutBidServer(Runnable load) {
        AdServerStandIn gone = AdServerStandIn.start();
        gone.stop();
        System.setProperty("wgt.sdk.server", gone.baseUrl());
        try {
            load.run();
        } finally {
            server();
        }
    }

    /**
     * Initializes the SDK with a fresh 8-character app id (so the newest initializer is a healthy
     * one) and waits for success. The stand-in is started first, so no request leaves the host.
     */
    public static String initialize(Context ctx) {
        server();
        String appId = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        AtomicBoolean success = new AtomicBoolean();
        AtomicReference<SdkError> failure = new AtomicReference<>();
        AdsSdk.initialize(ctx, appId, new OnSdkInitializationListener() {
            @Override
            public void onInitializeSuccess() {
                success.set(true);
            }

            @Override
            public void onInitializeFailed(SdkError error) {
                failure.set(error);
            }
        });
        idleUntil(() -> success.get() || failure.get() != null);
        if (failure.get() != null) {
            fail("SDK init failed: " + failure.get());
        }
        return appId;
    }

    /**
     * Waits until the stand-in has received a bid request for adUnitId and returns it.
     */
    public static JSONObject bidRequestFor(String adUnitId) {
        AtomicReference<JSONObject> found = new AtomicReference<>();
        idleUntil(() -> {
            for (JSONObject request : server().requests()) {
                JSONObject imp = request.optJSONObject("imp");
                if (imp != null && adUnitId.equals(imp.optString("adUnitId"))) {
                    found.set(request);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Idles the main looper until cond holds, failing after about ten seconds.
     */
    public static void idleUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for the condition");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("Interrupted");
            }
        }
    }
}
