/*
 * Drives the UnityAds entry point under Robolectric and records initialization results through a
 * listener that appends to one shared list. The success test initializes with a random app id and
 * turns on test mode, then loads an interstitial. It checks that test mode reached both the SDK
 * settings and the last bid request the local server received. The failure test feeds an empty id
 * and a refused id, retries the refused one, and then expects an interstitial load to fail because
 * the newest initializer never finished.
 */
package com.brinerix.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.brinerix.sdk.unity.ad.Events;
import com.brinerix.sdk.unity.ad.InterstitialAd;
import com.tellevo.ads.TestSdk;
import com.tellevo.ads.core.AdsSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds "success" or the SdkError in arrival order. It is a copy-on-write list so that appends
     * from the listener and polling by idleUntil can overlap.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    private final OnSdkInitializationListener listener = new OnSdkInitializationListener() {
        @Override
        public void onInitializeSuccess() {
            results.add("success");
        }

        @Override
        public void onInitializeFailed(SdkError error) {
            results.add(error);
        }
    };

    @Test
    public void initializeThenTestModeReachesSettingsAndBidRequest() {
        AdServerStandIn server = TestSdk.server();
        // Takes the first 8 characters of a random UUID, e.g. "1b4e28ba" from "1b4e28ba-2fa1-…". A
        // UUID's first hyphen sits at index 8, so the id never contains one.
        String appId = UUID.randomUUID().toString().substring(0, 8);
        UnityAds.initialize(activity, appId, listener);
        UnityAds.setTestMode(activity, true);
        TestSdk.idleUntil(() -> !results.isEmpty());
        assertEquals("success", results.get(0));
        assertTrue(AdsSdk.getInstance(activity, appId).getSettings().isTestMode());

        Events events = new Events();
        new InterstitialAd(activity, events).load("unity-test-mode");
        TestSdk.idleUntil(() -> events.has("loaded"));
        // Checks the last request because the server is shared across tests and may already hold
        // older ones. The JSON text of that request must carry "test":1.
        List<JSONObject> requests = server.requests();
        assertTrue(requests.get(requests.size() - 1).toString().contains("\"test\":1"));
    }

    @Test
    public void failedInitializeReportsBeesErrorAndLoadsFail() {
        UnityAds.initialize(activity, "", listener);
        TestSdk.idleUntil(() -> results.size() == 1);
        SdkError noAppId = (SdkError) results.get(0);
        // Errors are checked by code: 101 for the empty id here, and 103 for the seven-character
        // id below.
        assertEquals(101, noAppId.getErrorCode());
        assertTrue(noAppId.getErrorMessage().contains("Please Call BeesSdk.getInstance(context, \"appId\")"));

        // A seven-character id, unlike the 8-character ids that succeed elsewhere; the test
        // expects it to be refused with code 103.
        UnityAds.initialize(activity, "1234567", listener);
        TestSdk.idleUntil(() -> results.size() == 2);
        SdkError badAppId = (SdkError) results.get(1);
        assertEquals(103, badAppId.getErrorCode());
        assertEquals("SDK App Id Verification Failed", badAppId.getErrorMessage());
        // A failed initialization may be tried again, and the new listener hears its result.
        UnityAds.initialize(activity, "1234567", listener);
        TestSdk.idleUntil(() -> results.size() == 3);
        assertEquals(103, ((SdkError) results.get(2)).getErrorCode());

        // Static loads go to the newest initializer, which never finished.
        Events events = new Events();
        new InterstitialAd(activity, events).load("unity-uninitialized");
        // The load failure arrives as a single "failed:<reason>" entry, so the test waits for any
        // entry and then compares the full text.
        TestSdk.idleUntil(() -> !events.list.isEmpty());
        assertEquals("failed:SDK Initialization Not Completed. Please complete initialization first!",
                events.list.get(0));
    }
}
