// Stand-in for the Baidu Mobads SDK (com.baidu.mobads): only the members this project calls.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();
}
