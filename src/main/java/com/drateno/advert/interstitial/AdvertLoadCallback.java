/*
 * Result of an interstitial preload; AdvertHelper only logs it.
 */
package com.drateno.advert.interstitial;

/**
 * An interstitial adapter's load result: 1 loaded, 0 failed.
 */
public interface AdvertLoadCallback {

    void onResult(int resultCode, String advertCode);
}
