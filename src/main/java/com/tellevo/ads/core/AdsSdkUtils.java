/*
 * Static helpers that read Android system properties through a getprop child process and decide
 * log levels from two such properties. They also start activities from any context and read app
 * manifest meta-data. The logging checks rely on getSystemProperty returning "" rather than null
 * when a property can't be read, so their equalsIgnoreCase calls never receive null.
 */
package com.tellevo.ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.tellevo.ads.common.log.AdsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AdsSdkUtils {

    /**
     * Case-insensitive comparison with the value of debug.wgt.sdk.info. An unset property gives
     * "", so this is true only when packageName is also empty.
     */
    public static boolean readInfoLoggingEnabled(String packageName) {
        String flag = AdsSdkUtils.getSystemProperty("debug.wgt.sdk.info");
        return flag.equalsIgnoreCase(packageName);
    }

    /**
     * True only when the property's first output line is DEBUG in any letter case; an unreadable
     * value becomes "" and therefore false.
     */
    public static boolean readVerboseLoggingEnabled() {
        String loggingStatus = AdsSdkUtils.getSystemProperty("debug.wgt.sdk");
        return loggingStatus.equalsIgnoreCase("DEBUG");
    }

    public static void startActivity(@Nullable Context context, @Nullable Intent intent) {
        if (context == null || intent == null) {
            AdsLog.w("Can't start activity!");
        } else {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // The flag is added to the caller's own intent object.
            if (!(context instanceof Activity)) {
                AdsLog.w("Context is not Activity type. Intent flag FLAG_ACTIVITY_NEW_TASK added.");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static String getSystemProperty(final String key) {
        BufferedReader reader = null;
        Process p = null;
        try {
            // Runs getprop as a separate process and reads only the first line of its output; any
            // later lines are ignored.
            p = Runtime.getRuntime().exec("getprop ".concat(key));
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            final String result = reader.readLine();
            if (result != null) {
                return result;
            }
        } catch (final IOException ignored) {
            // Property could not be read; fall back to an empty value
        } finally {
            // Closing the reader and destroying the process in finally releases the stream and the
            // child process even when exec or readLine throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        // Reached when exec or reading fails or the process printed no line at all, so callers
        // always get a non-null string.
        return "";
    }

    /**
     * Converts the meta-data value under idSdk with String.valueOf, so a numeric value such as 123
     * comes back as "123". A missing meta-data bundle, a missing key or an unknown package name
     * all give "".
     */
    public static String getMetaDataInApp(Context context, String idSdk) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        Object appId = "";
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData == null) {
                return "";
            }
            appId = applicationInfo.metaData.get(idSdk);
            if (appId != null) {
                return String.valueOf(appId);
            }
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            AdsLog.e("Load App Id Has Error: " + e.getMessage());
        }
        return "";
    }
}
