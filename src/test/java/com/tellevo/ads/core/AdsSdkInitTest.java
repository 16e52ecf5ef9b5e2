package com.tellevo.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.tellevo.ads.TestSdk;
import com.tellevo.ads.common.error.SdkError;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnInterstitialAdLoadListener;
import com.tellevo.ads.core.ad.listener.OnSdkInitializationListener;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkInitTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void eightCharacterAppIdInitializes() {
        String appId = TestSdk.initialize(ctx);
        assertTrue(AdsSdk.getInstance(ctx, appId).isInitialized());
    }

    @Test
    public void badAppIdsFailAndLoadsReportUninitialized() {
        // Each app id can fail only once per JVM (the failed initializer never reports again), and
        // "" is taken by the Unity test: a missing id is sent as null here.
        assertEquals(101, failedInit(null).getErrorCode());
        String fiveChars = UUID.randomUUID().toString().substring(0, 5);
        assertEquals(103, failedInit(fiveChars).getErrorCode());
        assertFalse(AdsSdk.getInstance(ctx, fiveChars).isInitialized());

        // The failed initializer is the newest one, so static loads are refused at once.
        AtomicReference<String> failure = new AtomicReference<>();
        AdsSdk.loadInterstitialAd(ctx, "unit", new OnInterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdManagerInterstitialAd data) {
            }

            @Override
            public void onAdLoadFailure(String errorMsg) {
                failure.set(errorMsg);
            }
        });
        assertEquals(SdkError.createUnInitError().getErrorMessage(), failure.get());
    }

    @Test
    public void enableLogSwitchesDebugOutput() {
        AdsLog.debug = false;
        AdsLog.d("hidden line");
        AdsSdk.enableLog(true);
        AdsLog.d("shown line");
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[ads-sdk]")) {
            out.append(item.msg).append('\n');
        }
        assertFalse(out.toString().contains("hidden line"));
        assertTrue(out.toString().contains("shown line"));
    }

    private SdkError failedInit(String appId) {
        AtomicReference<SdkError> error = new AtomicReference<>();
        AdsSdk.initialize(ctx, appId, new OnSdkInitializationListener() {
            @Override
            public void onInitializeSuccess() {
            }

            @Override
            public void onInitializeFailed(SdkError e) {
                error.set(e);
            }
        });
        TestSdk.idleUntil(() -> error.get() != null);
        return error.get();
    }
}
