// Stand-in for the GDT SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final String appId;
    private final String posId;
    private AbstractInterstitialADListener listener;
    private boolean loaded;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which fetches an ad over the network and can report no fill, this stub
     * fills whenever both ids are non-empty.
     */
    public void loadAD() {
        final boolean fill = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (fill) {
                listener.onADReceive();
            } else {
                listener.onNoAD(new AdError(1, "app id or position id is empty"));
            }
        });
    }

    /** Shows the ad until it is closed; the ad is spent until the next load. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // The activity is never used and nothing is displayed; the real SDK shows the ad and waits
        // for the user to close it.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }
}
