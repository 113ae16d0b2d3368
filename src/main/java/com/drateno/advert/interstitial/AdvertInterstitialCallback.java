/*
 * Adapter-to-helper interstitial result; the two-string overload carries errors, and AdvertHelper
 * reloads the adapter after an error or event 0.
 */
package com.drateno.advert.interstitial;

/**
 * What an interstitial adapter reports while showing: events 0 closed, 2 clicked, 4 shown; errors
 * with a code (2: nothing preloaded) and a message.
 */
public interface AdvertInterstitialCallback {

    void onResult(int eventCode, String advertCode);

    void onResult(int errorCode, String errorMsg, String advertCode);
}
