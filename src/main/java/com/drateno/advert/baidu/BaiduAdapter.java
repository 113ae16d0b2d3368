/*
 * Provides one lazily created shared instance whose init checks, once, that the manifest declares
 * the Baidu ad activity and file provider named below.
 */
package com.drateno.advert.baidu;

import android.app.Activity;

import com.drateno.common.util.ManifestChecker;

import java.util.Arrays;

public class BaiduAdapter {

    private static BaiduAdapter instance;
    private BaiduAdapter(){}

    public static BaiduAdapter getInstance() {

        if(instance == null) {
            instance = new BaiduAdapter();
        }

        return instance;
    }

    /**
     * Set only after both checks return, so if a check throws, the flag stays false and a later
     * init runs the checks again.
     */
    private boolean initialized = false;
    public void init(Activity activity) {

        if (!initialized) {

            ManifestChecker.checkActivities(activity, Arrays.asList("com.baidu.mobads.AppActivity"));
            ManifestChecker.checkProviders(activity, Arrays.asList("com.baidu.mobads.openad.FileProvider"));

            initialized = true;
        }
    }
}
