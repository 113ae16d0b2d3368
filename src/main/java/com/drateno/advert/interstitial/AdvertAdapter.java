/*
 * Contract for interstitial channel adapters, created by AdvertHelper from the names in the
 * config. At SDK start the helper calls onCreateApplication, validateAdsAdapter, onCreate and then
 * reloadInterstitialAdvert. A show goes only to an adapter whose interstitialAdvertIsLoaded
 * returns true, and after a close or an error the helper reloads it.
 */
package com.drateno.advert.interstitial;

import android.app.Activity;
import android.app.Application;

/**
 * Base of the interstitial channel adapters (interstitial.channel.AdvertAdapter + name).
 */
public abstract class AdvertAdapter {

    public abstract String getAdvertCode();

    public abstract void onCreateApplication(Application application);

    /** Checks the channel's manifest entries; only some channels need it. */
    public void validateAdsAdapter(Activity activity) {
    }

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void reloadInterstitialAdvert(Activity activity, AdvertLoadCallback callback);

    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    public abstract void showInterstitialAdvert(Activity activity, AdvertInterstitialCallback callback);
}
