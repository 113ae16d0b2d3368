// Stand-in for the Unity Ads SDK (com.unity3d.ads): only the members this project calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** One placement; initialize with a non-empty game id makes its ad ready, and a show spends it. */
public class UnityAds {
    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;
    private static boolean ready;

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT, SHOW_ERROR
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        // Readiness depends only on a non-empty game id, and testMode is ignored; the real SDK
        // downloads its configuration and ads first.
        final boolean fill = !TextUtils.isEmpty(gameId);
        post(() -> {
            if (fill) {
                ready = true;
            }
            IUnityAdsListener l = UnityAds.listener;
            if (l == null) {
                return;
            }
            if (fill) {
                l.onUnityAdsReady(PLACEMENT);
            } else {
                l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        final boolean wasReady = ready;
        ready = false;
        post(() -> {
            IUnityAdsListener l = listener;
            if (l == null) {
                return;
            }
            if (!wasReady) {
                l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no ad is ready");
                return;
            }
            // This stub always reports COMPLETED without showing anything; the real SDK also
            // reports SKIPPED or ERROR.
            l.onUnityAdsStart(PLACEMENT);
            l.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
