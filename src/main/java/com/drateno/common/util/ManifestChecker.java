/*
 * Compares required class names with the components the package manager reports for this app's own
 * package. The public methods only choose which component type is fetched and which word names it
 * in the log; check does the lookup and logs one error per missing name.
 */
package com.drateno.common.util;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks that the app's own manifest declares the components an ad SDK needs, and logs an error
 * for each one it lacks.
 */
public class ManifestChecker {

    public static void checkActivities(Context context, List<String> classNames) {
        check(context, PackageManager.GET_ACTIVITIES, "activity", classNames);
    }

    public static void checkServices(Context context, List<String> classNames) {
        check(context, PackageManager.GET_SERVICES, "service", classNames);
    }

    public static void checkProviders(Context context, List<String> classNames) {
        check(context, PackageManager.GET_PROVIDERS, "provider", classNames);
    }

    private static void check(Context context, int flags, String kind, List<String> classNames) {
        Set<String> declared = new HashSet<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
            // Only the array that matches the requested flag is filled; the others are null and
            // skipped. Entries are fully qualified class names, so required names must match
            // exactly, e.g. "com.x.AdActivity".
            ComponentInfo[][] groups = {info.activities, info.services, info.providers};
            for (ComponentInfo[] group : groups) {
                if (group == null) continue;
                for (ComponentInfo component : group) {
                    declared.add(component.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // After this failure the set stays empty, so every requested class is then also
            // reported missing.
            AdvertLogger.error("ManifestChecker, package not found: " + context.getPackageName());
        }
        // An empty list logs nothing; a name listed twice that is missing is logged twice.
        for (String className : classNames) {
            if (!declared.contains(className)) {
                AdvertLogger.error("ManifestChecker, the AndroidManifest.xml lacks the " + kind + " " + className);
            }
        }
    }
}
