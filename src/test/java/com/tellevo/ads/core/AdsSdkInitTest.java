/*
 * Checks under Robolectric that the AdsSdk instance fetched with the app id from
 * TestSdk.initialize reports itself initialized.
 */
package com.tellevo.ads.core;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.tellevo.ads.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkInitTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void eightCharacterAppIdInitializes() {
        // The id to look up comes from the initializer itself, so the test holds no id of its own.
        String appId = TestSdk.initialize(ctx);
        assertTrue(AdsSdk.getInstance(ctx, appId).isInitialized());
    }
}
