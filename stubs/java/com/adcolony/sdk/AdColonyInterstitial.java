// Stand-in for the AdColony SDK (com.adcolony.sdk): only the members this project calls.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/** A filled ad; once shown it counts as expired. */
public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            if (AdColony.rewardListener != null) {
                AdColony.rewardListener.onReward(new AdColonyReward(true));
            }
        });
    }

    /**
     * Only a show expires an ad here; AdColony ads also expire over time.
     */
    public boolean isExpired() {
        return shown;
    }
}
