/*
 * Static readers of device identity: the ANDROID_ID, normalised so callers never receive null, and
 * the model and OS release strings taken straight from Build.
 */
package com.drateno.analytics.ga.rest.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

    /** The device's ANDROID_ID, "" when there is none. */
    public static String getUserId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
