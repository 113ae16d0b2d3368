/*
 * Wraps android.util.Log behind one process-wide static switch, so output from every class is
 * turned on or off together. Callers still build their message strings while logging is off; only
 * the Log call is skipped.
 */
package com.drateno.common.util;

import android.util.Log;

/**
 * The SDK's log: android.util.Log under one tag, printed only while logging is enabled (off by
 * default).
 */
public class AdvertLogger {

    public static final String TAG = "AdvertSDK";

    /**
     * Static, so setLogEnabled changes the output of every caller in the process.
     */
    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void debug(String message) {
        if (logEnabled) Log.d(TAG, message);
    }

    public static void info(String message) {
        if (logEnabled) Log.i(TAG, message);
    }

    public static void warn(String message) {
        if (logEnabled) Log.w(TAG, message);
    }

    public static void error(String message) {
        if (logEnabled) Log.e(TAG, message);
    }
}
