// Stand-in for the IronSource SDK (com.ironsource): only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Listeners are read when each posted event runs, so one set after a load still hears it. Rewarded
 * video is loaded by the SDK itself: available once init has a key, and again after each show.
 */
public class IronSource {
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    /** No advertising id on this device. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    /**
     * Ignored here; IronSource keeps the user id.
     */
    public static void setUserId(String userId) {
    }

    /**
     * Unlike IronSource, nothing contacts a server; a non-empty key just marks rewarded video
     * available.
     */
    public static void init(Activity activity, String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        post(() -> {
            if (!rewardedVideoAvailable) {
                rewardedVideoAvailable = true;
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** The request carries no id, so it always fills, even before init. */
    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(() -> {
            InterstitialListener l = interstitialListener;
            if (l == null) {
                return;
            }
            if (!ready) {
                l.onInterstitialAdShowFailed(new IronSourceError(1, "no interstitial loaded"));
                return;
            }
            // Nothing is shown here; IronSource opens a full-screen ad until closed.
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        final boolean available = rewardedVideoAvailable;
        rewardedVideoAvailable = false;
        post(() -> {
            RewardedVideoListener l = rewardedVideoListener;
            if (!available) {
                if (l != null) {
                    l.onRewardedVideoAdShowFailed(new IronSourceError(1, "no rewarded video available"));
                }
                return;
            }
            if (l != null) {
                l.onRewardedVideoAvailabilityChanged(false);
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoAdStarted();
                l.onRewardedVideoAdEnded();
                // Fixed reward here; IronSource uses the placement configured for the app.
                l.onRewardedVideoAdRewarded(new Placement("reward", 1));
                l.onRewardedVideoAdClosed();
            }
            // IronSource reloads over the network; here availability returns at once.
            rewardedVideoAvailable = true;
            if (l != null) {
                l.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
