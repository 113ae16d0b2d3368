/*
 * Drives Chartboost rewarded video through the shared ChartboostAdapter and the static
 * ChartboostConfig ids, always at the location "default". onCreate initializes the adapter and
 * installs the delegate, and onResume, onPause and onDestroy forward to the adapter.
 * reloadVideoAdvert asks the SDK to cache a video, and the delegate reports the outcome to the
 * stored reload callback as 1 or 2. showVideoAdvert plays the cached video, and the delegate maps
 * display, click, completion and close to events 4, 2, 5 and 0 on the stored video callback.
 * Interstitial and more-apps callbacks are only logged, and every should-method returns true so
 * the SDK goes ahead.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.drateno.advert.chartboost.ChartboostAdapter;
import com.drateno.advert.chartboost.ChartboostConfig;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.VideoCallback;
import com.drateno.common.util.AdvertLogger;

public class AdvertAdapterchartboost extends VideoAdapter {
    /**
     * Set by showVideoAdvert and read by the delegate's rewarded-video methods; it stays null
     * until the first show.
     */
    private VideoCallback videoCallback;
    /**
     * Set by reloadVideoAdvert, even when that call returns early because the ids are missing.
     */
    private ReloadCallback reloadCallback;


    @Override
    public void showVideoAdvert(Activity activity, VideoCallback callback) {
        videoCallback = callback;
        AdvertLogger.debug("Chartboost, showRewardVideo ...");
        // The check goes through videoAdvertIsLoaded, so missing ids count as not loaded and
        // nothing is shown.
        if (videoAdvertIsLoaded(activity)) {
            Chartboost.showRewardedVideo("default");
        } else {
            // Checks the parameter, which is the same object that was just stored in
            // videoCallback.
            if (callback != null) {
                videoCallback.onVideoError(2, "未成功预加载", getAdvertCode());
            }
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback callback) {
        reloadCallback = callback;
        AdvertLogger.debug("Chartboost, reloadVideoAdvert ...");
        // Gives up only when both the app id and the signature are empty. No reload result is sent
        // in that case, so the caller gets no answer.
        if (TextUtils.isEmpty(ChartboostConfig.appId) && TextUtils.isEmpty(ChartboostConfig.appSignature)) {
            AdvertLogger.error("Chartboost  appid  is null");
            return;
        }
        // The outcome arrives through the delegate's didCacheRewardedVideo or
        // didFailToLoadRewardedVideo, not as a return value.
        Chartboost.cacheRewardedVideo("default");
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        if (TextUtils.isEmpty(ChartboostConfig.appId) && TextUtils.isEmpty(ChartboostConfig.appSignature)) {
            AdvertLogger.error("Chartboost  appid  is null");
            return false;
        }
        // The SDK is queried once for the log and again for the return value.
        AdvertLogger.debug("Chartboost, videoAdvertIsLoaded ==" + Chartboost.hasRewardedVideo("default"));
        return Chartboost.hasRewardedVideo("default");
    }

    @Override
    public String getAdvertCode() {
        return "Chartboost";
    }


    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        ChartboostAdapter.getInstance().init(activity);
        // Without this delegate, no reload result and no video event apart from the not-loaded
        // error is ever sent, because all of them come from its rewarded-video methods.
        Chartboost.setDelegate(delegate);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Resume, pause and destroy are forwarded to the shared adapter instance; start, stop and
        // restart do nothing.
        ChartboostAdapter.getInstance().resume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ChartboostAdapter.getInstance().pause(activity);
    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        ChartboostAdapter.getInstance().destroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }


    /**
     * Returning true from each should-method lets the SDK request and display every ad type with
     * no checks here.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(String location) {
            AdvertLogger.debug("Chartboost shouldRequestInterstitial, location = " + location);
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            AdvertLogger.debug("Chartboost shouldDisplayInterstitial, location = " + location);
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            AdvertLogger.debug("Chartboost didCacheInterstitial, location = " + location);

        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            AdvertLogger.error("Chartboost didFailToLoadInterstitial, location = " + location);

        }

        @Override
        public void didDismissInterstitial(String location) {
            AdvertLogger.debug("Chartboost didDismissInterstitial, location = " + location);

        }

        @Override
        public void didCloseInterstitial(String location) {
            AdvertLogger.debug("Chartboost didCloseInterstitial, location = " + location);

        }

        @Override
        public void didClickInterstitial(String location) {
            AdvertLogger.debug("Chartboost didClickInterstitial, location = " + location);

        }

        @Override
        public void didDisplayInterstitial(String location) {
            AdvertLogger.debug("Chartboost didDisplayInterstitial, location = " + location);

        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            AdvertLogger.debug("Chartboost shouldRequestMoreApps, location = " + location);
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            AdvertLogger.debug("Chartboost shouldDisplayMoreApps, location = " + location);
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            AdvertLogger.debug("Chartboost didFailToLoadMoreApps, location = " + location);
        }

        @Override
        public void didCacheMoreApps(String location) {
            AdvertLogger.debug("Chartboost didCacheMoreApps, location = " + location);

        }

        @Override
        public void didDismissMoreApps(String location) {
            AdvertLogger.debug("Chartboost didDismissMoreApps, location = " + location);

        }

        @Override
        public void didCloseMoreApps(String location) {
            AdvertLogger.debug("Chartboost didCloseMoreApps, location = " + location);

        }

        @Override
        public void didClickMoreApps(String location) {
            AdvertLogger.debug("Chartboost didClickMoreApps, location = " + location);

        }

        @Override
        public void didDisplayMoreApps(String location) {
            AdvertLogger.debug("Chartboost didDisplayMoreApps, location = " + location);

        }

        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
            AdvertLogger.debug("Chartboost didFailToRecordClick, error = " + error + ", uri = " + location);
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            AdvertLogger.debug("Chartboost shouldDisplayRewardedVideo, location = " + location);
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            AdvertLogger.debug("Chartboost didCacheRewardedVideo, location = " + location);
            // Result 1 goes to the most recent reload caller. The location is not checked, so any
            // cached rewarded video counts.
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(1, getAdvertCode());
            }

        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            AdvertLogger.error("Chartboost didFailToLoadRewardedVideo, location = " + location + ", error = " + error);
            // A failed load reports result 2; the error itself is only logged.
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(2, getAdvertCode());
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            // Dismissal is only logged; the close callback below is the one that sends 0.
            AdvertLogger.debug("Chartboost didDismissRewardedVideo, location = " + location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            AdvertLogger.debug("Chartboost didCloseRewardedVideo, location = " + location);
            // Closing sends 0 even when the video was not completed, and in that case 5 is never
            // sent.
            if (videoCallback != null) {
                videoCallback.onVideoEvent(0, getAdvertCode());
            }

        }

        @Override
        public void didClickRewardedVideo(String location) {
            AdvertLogger.debug("Chartboost didClickRewardedVideo, location = " + location);
            if (videoCallback != null) {
                // A click sends video event 2, which is unrelated to reload result 2.
                videoCallback.onVideoEvent(2, getAdvertCode());
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            AdvertLogger.debug("Chartboost didCompleteRewardedVideo, location = " + location + ", reward = " + reward);
            if (videoCallback != null) {
                // The reward amount is only logged, and event 5 carries no amount.
                videoCallback.onVideoEvent(5, getAdvertCode());
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            AdvertLogger.debug("Chartboost didDisplayRewardedVideo, location = " + location);
            if (videoCallback != null) {
                // Event 4 marks the display; willDisplayVideo sends nothing.
                videoCallback.onVideoEvent(4, getAdvertCode());
            }
        }

        @Override
        public void willDisplayVideo(String location) {
            AdvertLogger.debug("Chartboost willDisplayVideo, location = " + location);
        }
    };
}
