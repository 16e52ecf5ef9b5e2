/*
 * Checks that AdsSdkUtils.getMetaDataInApp reads a key from the application's manifest meta-data
 * and returns it as text. It returns "" when the key or the whole bundle is absent. The bundle is
 * injected through Robolectric's mutable PackageInfo.
 */
package com.tellevo.ads.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tellevo.ads.core.AdsSdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkUtilsTest {

    @Test
    public void readsAppMetaDataAsText() {
        Context context = RuntimeEnvironment.getApplication();
        // With no meta-data bundle at all, the lookup returns an empty string rather than failing.
        assertEquals("", AdsSdkUtils.getMetaDataInApp(context, "wgt.app.id"));

        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        Bundle metaData = new Bundle();
        metaData.putString("wgt.app.id", "abc12345");
        metaData.putInt("wgt.number", 123);
        info.applicationInfo.metaData = metaData;

        assertEquals("abc12345", AdsSdkUtils.getMetaDataInApp(context, "wgt.app.id"));
        // Non-string values come back as text: the int 123 is returned as "123".
        assertEquals("123", AdsSdkUtils.getMetaDataInApp(context, "wgt.number"));
        assertEquals("", AdsSdkUtils.getMetaDataInApp(context, "wgt.absent"));
    }
}
