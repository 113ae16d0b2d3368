// Stand-in for the Chartboost SDK (com.chartboost.sdk): only the members this project calls.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/** A cache succeeds for a non-empty location once started with a non-empty app id. */
public class Chartboost {
    private static String appId;
    private static ChartboostDelegate delegate;
    private static final Set<String> cachedRewardedVideos = new HashSet<>();

    /**
     * Only the app id is kept here, unlike Chartboost, which also uses the signature and starts a
     * session.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheRewardedVideo(String location) {
        final boolean fill = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(location);
        post(() -> {
            if (fill) {
                cachedRewardedVideos.add(location);
            }
            ChartboostDelegate d = delegate;
            if (d == null) {
                return;
            }
            if (fill) {
                d.didCacheRewardedVideo(location);
            } else {
                d.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        final boolean cached = cachedRewardedVideos.remove(location);
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d == null) {
                return;
            }
            if (!cached) {
                d.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            d.didDisplayRewardedVideo(location);
            // The reward is always 1 here, unlike Chartboost, where the amount is set on the
            // Chartboost side.
            d.didCompleteRewardedVideo(location, 1);
            d.didDismissRewardedVideo(location);
            d.didCloseRewardedVideo(location);
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
