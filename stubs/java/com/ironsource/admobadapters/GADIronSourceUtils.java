// Stand-in for AdMob's IronSource mediation adapter (com.ironsource.admobadapters): only the members this project calls.
package com.ironsource.admobadapters;

import android.app.Activity;

public class GADIronSourceUtils {

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }
}
