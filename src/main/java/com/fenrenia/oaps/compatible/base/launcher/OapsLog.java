package com.fenrenia.oaps.compatible.base.launcher;

import android.util.Log;

/**
 * Debug logging for the download tracker, on when the "oaps_sdk" log tag is loggable at DEBUG
 * (adb shell setprop log.tag.oaps_sdk DEBUG).
 */
public final class OapsLog {
    private static final String TAG = "oaps_sdk";

    private OapsLog() {
    }

    public static boolean isDebugable() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
