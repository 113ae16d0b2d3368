/*
 * Contract each banner channel adapter fulfils so AdvertHelper can create it by name and drive it.
 * The helper calls onCreateApplication, validateAdsAdapter and onCreate once at SDK start,
 * forwards the Activity lifecycle, and calls showBanner again on its refresh timer. hideBanner
 * keeps the banner for a later show, while removeBanner tears it down.
 */
package com.drateno.advert.banner;

import android.app.Activity;
import android.app.Application;

import com.drateno.advert.callback.BannerCallback;

/**
 * Base of the banner channel adapters (banner.channel.AdvertAdapter + name).
 */
public abstract class BannerAdapter {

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

    /** Shows (or shows again, with a fresh ad) the banner at align, an android.view.Gravity value. */
    public abstract void showBanner(Activity activity, int align, BannerCallback callback);

    public abstract void hideBanner(Activity activity);

    public abstract void removeBanner(Activity activity);
}
