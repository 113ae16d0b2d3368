/*
 * Every video channel implements this contract. It receives application creation and each activity
 * lifecycle step, then handles ads through reloadVideoAdvert, videoAdvertIsLoaded and
 * showVideoAdvert. Load and show results arrive asynchronously through ReloadCallback codes and
 * VideoCallback events rather than as return values, and videoAdvertIsLoaded is the only
 * synchronous check.
 */
package com.drateno.advert.video;

import android.app.Activity;
import android.app.Application;

/**
 * Base of the video channel adapters (video.channel.AdvertAdapter + name).
 */
public abstract class VideoAdapter {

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

    public abstract void reloadVideoAdvert(Activity activity, ReloadCallback callback);

    public abstract boolean videoAdvertIsLoaded(Activity activity);

    public abstract void showVideoAdvert(Activity activity, VideoCallback callback);
}
