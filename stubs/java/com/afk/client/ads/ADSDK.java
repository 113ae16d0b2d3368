// Stand-in for the TAD video SDK (com.afk.client.ads): only the members this project calls.
package com.afk.client.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** A load caches a video once init was given a non-empty app id; a show plays it to its end. */
public class ADSDK {
    private static final ADSDK INSTANCE = new ADSDK();
    private static final int VIDEO_DURATION_MS = 15000;
    private String appId;
    private AdEventListener listener;
    private boolean cached;

    private ADSDK() {
    }

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    public ADSDK setDebug(boolean debug) {
        return this;
    }

    public ADSDK setLogSwitch(boolean logSwitch) {
        return this;
    }

    public void init(Activity activity, String appId, String appKey, AdEventListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void load(Activity activity) {
        // This stub fills from a non-empty app id alone and sends no request, whereas a real ad
        // SDK downloads the video first.
        final boolean fill = !TextUtils.isEmpty(appId);
        post(() -> {
            if (fill) {
                cached = true;
            }
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onVideoCached(true);
            } else {
                listener.onNetRequestError("not initialised with an app id");
            }
        });
    }

    public void showAdVideo(Activity activity) {
        final boolean wasCached = cached;
        cached = false;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!wasCached) {
                listener.onVideoError("no video cached");
                return;
            }
            // This stub shows no video: start, unskipped completion and close fire at once, with a
            // fixed close time of 15000 ms.
            listener.onVideoStart();
            listener.onVideoCompletion(false);
            listener.onVideoClose(VIDEO_DURATION_MS);
        });
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void release(Activity activity) {
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
