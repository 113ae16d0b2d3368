/*
 * Sets up the Oneway SDK through one lazily created shared instance, using two independent
 * one-time steps. init reads the publish id from the online ad config under the video platform,
 * stores it in OnewayConfig and configures the SDK with it. initAdShow separately checks that the
 * manifest declares the SDK's ad show activity. Neither step calls the other, so callers decide
 * whether and in what order to run them.
 */
package com.drateno.advert.oneway;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.onlineconfig.AdConfig.AdPlatform;
import com.drateno.common.util.AdvertLogger;
import com.drateno.common.util.ManifestChecker;

import java.util.Arrays;

import mobi.oneway.sdk.OnewaySdk;

public class OnewayAdapter {

    private static OnewayAdapter instance;

    public static OnewayAdapter getInstance() {

        if(instance == null) {
            instance = new OnewayAdapter();
        }

        return instance;
    }

    private boolean initialized = false;
    public void init(Activity activity) {

        if (!initialized) {

            OnewayConfig.publishId = AdConfig.getConfigValue(AdPlatform.Platform_VideoAd, "Oneway", "ad_oneway_publish_id");

            // On an empty id the flag stays false, so a later init repeats the config lookup.
            if (TextUtils.isEmpty(OnewayConfig.publishId)) {
                AdvertLogger.error("AdvertAdapterOneway, video PUBLISH_ID is null");
                return;
            }

            OnewaySdk.configure(activity, OnewayConfig.publishId);
            initialized = true;
        }
    }

    /**
     * Tracked apart from initialized, so the manifest check runs once whether or not configuration
     * succeeded.
     */
    private boolean adShowInitialized = false;
    public void initAdShow(Activity activity) {

        if (!adShowInitialized) {

            ManifestChecker.checkActivities(activity, Arrays.asList("mobi.oneway.sdk.AdShowActivity"));
            adShowInitialized = true;
        }
    }
}
