/*
 * Adapts the static IronSource interstitial API to AdvertAdapter. onCreate initializes
 * SupersonicAdapter and registers a receiver for a named broadcast. Only when that broadcast
 * arrives is the InterstitialListener handed to IronSource, so load and show events reach the
 * stored callbacks only after that point. Reload and show both stop early when
 * SupersonicAppConfig.appId is empty. Readiness is always read live from IronSource, with no local
 * flag. onDestroy unregisters the receiver, so it has to be paired with onCreate on the same
 * activity, because unregisterReceiver throws IllegalArgumentException for a receiver that is not
 * registered.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.drateno.advert.interstitial.AdvertAdapter;
import com.drateno.advert.interstitial.AdvertInterstitialCallback;
import com.drateno.advert.interstitial.AdvertLoadCallback;
import com.drateno.advert.supersonic.SupersonicAdapter;
import com.drateno.advert.supersonic.SupersonicAppConfig;
import com.drateno.common.util.AdvertLogger;

public class AdvertAdaptersupersonic extends AdvertAdapter {

    @Override
    public String getAdvertCode() {
        return "Supersonic";
    }

    private AdvertInterstitialCallback interstitialCallback;

    @Override
    public void showInterstitialAdvert(Activity activity, AdvertInterstitialCallback callback) {
        interstitialCallback = callback;
        // With no app id, code 2 and a message are reported at once on the caller's thread, and
        // IronSource is never touched.
        if (TextUtils.isEmpty(SupersonicAppConfig.appId)) {
            AdvertLogger.error("Supersonic  APPID  is null");
            if (interstitialCallback != null)
                interstitialCallback.onResult(2, "未成功预加载",getAdvertCode());
            return;
        }
        // The readiness check and the show run on the UI thread. Called from another thread, this
        // method can return before either has happened.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                } else {
                    // Same code 2 report as the missing-app-id case, used when IronSource has
                    // nothing ready to show.
                    if (interstitialCallback != null)
                        interstitialCallback.onResult(2, "未成功预加载",getAdvertCode());
                }
            }
        });
    }

    private AdvertLoadCallback callback;

    @Override
    public void reloadInterstitialAdvert(Activity activity, AdvertLoadCallback callback) {
        // The callback is stored before the app-id check. On an empty id the method returns
        // without ever reporting to it, so the caller receives no result.
        this.callback = callback;
        if (TextUtils.isEmpty(SupersonicAppConfig.appId)) {
            AdvertLogger.error("Supersonic  APPID  is null");
            return;
        }
        // The outcome arrives later through listener, and only if the receiver has already
        // attached it.
        IronSource.loadInterstitial();
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        SupersonicAdapter.getInstance().init(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.drateno.broadcastreceiverregister.Supersonic");
        // The highest ordering among receivers of an ordered broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE); // 设置最高优先级
        activity.registerReceiver(myReceiver, intentFilter);
    }


    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        activity.unregisterReceiver(myReceiver);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * The intent's contents are ignored. Each matching broadcast just attaches the same listener
     * again, which replaces any earlier one with itself.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdvertLogger.info("Supersonic  intersitital initSuccess");

            IronSource.setInterstitialListener(listener);
        }
    };

    InterstitialListener listener = new InterstitialListener() {

        @Override
        public void onInterstitialAdReady() {
            // Reports 1 (loaded) to the callback from the latest reload.
            if (callback != null)
                callback.onResult(1, getAdvertCode());
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            // Reports 0 before logging the error code and message.
            if (callback != null)
                callback.onResult(0, getAdvertCode());
            AdvertLogger.debug("Supersonic onInterstitialAdLoadFailed  = " + error.getErrorCode() + "   msg = " + error.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClosed() {
            // Closing reports code 0 to the callback from the latest show call.
            if (interstitialCallback != null)
                interstitialCallback.onResult(0, getAdvertCode());
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            // A successful show reports code 4, the same code the GDT adapter sends when its ad
            // opens.
            if (interstitialCallback != null)
                interstitialCallback.onResult(4, getAdvertCode());
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            AdvertLogger.debug("Supersonic onInterstitialAdShowFailed  = " + error.getErrorCode());
            if (interstitialCallback != null)
                interstitialCallback.onResult(5, "onInterstitialAdShowFailed", getAdvertCode());
        }

        @Override
        public void onInterstitialAdClicked() {
            // Clicks report code 2 through the two-argument overload.
            if (interstitialCallback != null)
                interstitialCallback.onResult(2, getAdvertCode());
        }
    };

}
