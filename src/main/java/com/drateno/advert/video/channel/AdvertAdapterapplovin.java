/*
 * Wraps the AppLovin SDK's incentivized interstitial as a rewarded-video source behind
 * VideoAdapter. onCreate initializes the SDK. reloadVideoAdvert creates a fresh interstitial,
 * starts its preload and reports 0 at once, and adLoadListener reports 1 on success or 2 on
 * failure in a separate call. showVideoAdvert plays the ad with the reward, playback, display and
 * click listeners, which turn SDK callbacks into events on the stored video callback. myIncent is
 * created only by reloadVideoAdvert, so showVideoAdvert, videoAdvertIsLoaded and onDestroy all
 * need a reload to have run first.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.VideoCallback;
import com.drateno.common.util.AdvertLogger;

import java.util.Map;

public class AdvertAdapterapplovin extends VideoAdapter {
    private VideoCallback videoCallback;
    private ReloadCallback reloadCallback;
    /**
     * This is replaced on every reload, so readiness checks, showing and dismissal refer to the
     * most recent preload.
     */
    private AppLovinIncentivizedInterstitial myIncent;

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback callback) {
        videoCallback = callback;
        // Readiness comes from the SDK object rather than a local flag, so nothing has to be
        // cleared after showing.
        if (myIncent.isAdReadyToDisplay()) {
            myIncent.show(activity,adRewardListener,adVideoPlaybackListener,adDisplayListener,adClickListener);
        } else {
            // callback must be non-null here, because the not-ready path calls it directly.
            videoCallback.onVideoError(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback callback) {
        reloadCallback = callback;
        // A new instance is created on each call and replaces the previous one.
        myIncent = AppLovinIncentivizedInterstitial.create(activity);
        myIncent.preload(adLoadListener);
        // Result 0 is sent as soon as preload has been started. The load listener's 1 or 2 arrives
        // as a separate call, so a caller gets two results per reload.
        callback.onReloadResult(0, getAdvertCode());
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return myIncent.isAdReadyToDisplay();
    }

    @Override
    public String getAdvertCode() {
        return "Applovin";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        AppLovinSdk.initializeSdk(activity);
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
        // Dismisses only the latest instance created by reloadVideoAdvert.
        myIncent.dismiss();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }


    /**
     * The reward, playback, display and click listeners are passed together to each show call.
     */
    AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
            // The reward is only logged and sends no callback event.
            String currency = response.get("currency");
            // Both values are read from the SDK's response map by key and are only used to build
            // the log line.
            String amount = response.get("amount");
            AdvertLogger.debug("Rewarded " + amount + " " + currency);
        }

        @Override
        public void userOverQuota(AppLovinAd ad, Map<String, String> response) {

        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {

        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int errorCode) {

        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {

        }
    };

    AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            // Event 4 marks the start of playback; adDisplayed below sends nothing.
            if (videoCallback != null)
                videoCallback.onVideoEvent(4, getAdvertCode());
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            // Sends 5 only when the video was fully watched; a skipped one earns no reward.
            if (videoCallback != null && fullyWatched)
                videoCallback.onVideoEvent(5, getAdvertCode());
        }
    };


    AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {

        }

        @Override
        public void adHidden(AppLovinAd ad) {
            // Hiding the ad sends 0 whether or not a full view sent 5 earlier.
            if (videoCallback != null) {
                videoCallback.onVideoEvent(0, getAdvertCode());

            }
        }
    };

    AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            // Event 2 on a click is a video event and is separate from reload result 2.
            if (videoCallback != null)
                videoCallback.onVideoEvent(2, getAdvertCode());
        }
    };


    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            // videoCallback is set only by showVideoAdvert, so event 3 goes out only for loads
            // after the first show. The reload result is sent either way.
            if (videoCallback != null) {
                videoCallback.onVideoEvent(3, getAdvertCode());
            }
            if(reloadCallback != null)
            {
                reloadCallback.onReloadResult(1, getAdvertCode());
            }
        }

        @Override
        public void failedToReceiveAd(int adError) {
            AdvertLogger.warn( "Advert, Applovin Video onAdError, adError code = " + adError);
            // A failure, including 204, reports result 2 to the reload caller.
            if (adError == 204) {
                AdvertLogger.warn("Advert, Applovin Video onAdError, NO_FILL ");
            }
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(2, getAdvertCode());
            }
        }
    };

}
