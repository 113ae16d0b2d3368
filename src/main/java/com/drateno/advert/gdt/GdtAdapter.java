/*
 * Provides one lazily created shared instance whose init checks, once, that the manifest declares
 * the Gdt ad activity and download service.
 */
package com.drateno.advert.gdt;

import android.app.Activity;

import com.drateno.common.util.ManifestChecker;

import java.util.Arrays;

public class GdtAdapter {

    private static GdtAdapter instance;
    private GdtAdapter(){}

    public static GdtAdapter getInstance() {

        if(instance == null) {
            instance = new GdtAdapter();
        }

        return instance;
    }

    /**
     * Set only after both checks complete, so repeated init calls on the shared instance skip the
     * checks.
     */
    private boolean initialized = false;
    public void init(Activity activity) {

        if (!initialized) {
            ManifestChecker.checkActivities(activity, Arrays.asList("com.qq.e.ads.ADActivity"));
            ManifestChecker.checkServices(activity, Arrays.asList("com.qq.e.comm.DownloadService"));

            initialized = true;
        }
    }
}
