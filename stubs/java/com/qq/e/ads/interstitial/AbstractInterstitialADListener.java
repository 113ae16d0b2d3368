// Stand-in for the GDT SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public void onADReceive() {
    }

    public void onNoAD(AdError error) {
    }

    public void onADOpened() {
    }

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADLeftApplication() {
    }

    public void onADClosed() {
    }
}
