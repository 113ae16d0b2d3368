/*
 * Game-facing interstitial callback; AdvertHelper sends code 2 with an empty channel code when
 * nothing can show.
 */
package com.drateno.advert.callback;

/**
 * What an interstitial reports to the game: events 0 closed, 2 clicked, 4 shown; errors with a
 * code (2: nothing preloaded) and a message.
 */
public interface InterstitialCallback {

    void onInterstitialEvent(int eventCode, String advertCode);

    void onInterstitialError(int errorCode, String errorMsg, String advertCode);
}
