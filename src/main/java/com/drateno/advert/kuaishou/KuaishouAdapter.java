/*
 * Provides one lazily created shared instance whose init checks, once, that the manifest declares
 * the ad SDK's two proxy activities, its proxy service and its file provider.
 */
package com.drateno.advert.kuaishou;

import android.app.Activity;

import com.drateno.common.util.ManifestChecker;

import java.util.Arrays;

public class KuaishouAdapter {

    private static KuaishouAdapter instance;

    public static KuaishouAdapter getInstance() {

        if(instance == null) {
            instance = new KuaishouAdapter();
        }

        return instance;
    }

    /**
     * Belongs to each object, so the checks run once per instance; calls through getInstance all
     * reach the same one.
     */
    private boolean initialized = false;
    public void init(Activity activity) {

        if (!initialized) {

            ManifestChecker.checkActivities(activity, Arrays.asList("com.ksc.ad.sdk.ui.AdProxyActivity", "com.ksc.ad.sdk.ui.AdPermissionProxyActivity"));
            ManifestChecker.checkServices(activity, Arrays.asList("com.ksc.ad.sdk.service.AdProxyService"));
            ManifestChecker.checkProviders(activity, Arrays.asList("com.ksc.ad.sdk.util.KsyunFileProvider"));

            initialized = true;
        }
    }
}
