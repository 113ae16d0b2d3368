// Stand-in for the AdColony SDK (com.adcolony.sdk): only the members this project calls.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdColony {
    static AdColonyRewardListener rewardListener;

    /**
     * Does nothing here; AdColony's configure starts the SDK for the app id and zones.
     */
    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        final boolean fill = !TextUtils.isEmpty(zoneId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone());
            }
        });
    }
}
