/*
 * Reads one application-level meta-data value from the app's own manifest through the package
 * manager and always returns a string.
 */
package com.drateno.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {

    /** The app's manifest {@code <meta-data>} value for key, "" when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all.
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Values that are not strings are converted with toString, e.g. an Integer 5 becomes
            // "5" and a Boolean becomes "true".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            AdvertLogger.error("MetaDataUtils, package not found: " + context.getPackageName());
            return "";
        }
    }
}
