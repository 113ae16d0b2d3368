// Stand-in for the Baidu Mobads SDK (com.baidu.mobads): only the members this project calls.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = !TextUtils.isEmpty(adPlaceId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = fill;
            if (fill) {
                listener.onAdReady();
            } else {
                listener.onAdFailed("ad place id is empty");
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Shows the ad until it is dismissed; the ad is spent until the next load. */
    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        // Nothing is drawn and dismissal follows at once, unlike Baidu Mobads, which shows the ad
        // in the activity until closed.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdPresent();
            listener.onAdDismissed();
        });
    }
}
