/*
 * Singleton that checks the manifest for AdMob's ad activity through ManifestChecker. The flag is
 * set after the first check, so later init calls from any adapter return without checking again.
 */
package com.drateno.advert.platform.admob;

import android.app.Activity;

import com.drateno.common.util.ManifestChecker;

import java.util.Arrays;

public class AdmobValidator {

    private static AdmobValidator instance;
    private AdmobValidator(){}

    public static AdmobValidator getInstance() {

        if(instance == null) {
            instance = new AdmobValidator();
        }

        return instance;
    }

    private boolean initialized = false;
    /**
     * Checks the manifest for the AdMob activity on the first call only.
     */
    public void init(Activity activity) {

        if (!initialized) {
            ManifestChecker.checkActivities(activity, Arrays.asList("com.google.android.gms.ads.AdActivity"));

            initialized = true;
        }
    }
}
