/*
 * Connects the Unity Ads SDK to the VideoAdapter interface. onCreate reads the app ID from
 * AdConfig into the static KeysConfig.appKey and registers one listener. reloadVideoAdvert then
 * initializes the SDK with that key, and showVideoAdvert plays an ad once the SDK reports one
 * ready. The listener turns SDK callbacks into numbered events on whichever VideoCallback and
 * ReloadCallback were stored last. onCreate must run first, because show and reload both return
 * early when the key is empty.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.keys.KeysConfig;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoCallback;
import com.drateno.common.util.ManifestChecker;
import com.drateno.common.util.AdvertLogger;

import java.util.Arrays;

/**
 * Drives the Unity Ads video SDK. isReady is set only by the SDK's ready callback and is cleared
 * after every show attempt.
 */
public class AdvertAdapterunityads extends VideoAdapter {

    /**
     * Replaced on each showVideoAdvert call, and the listener reads it at event time, so playback
     * events always go to the most recent show caller.
     */
    private VideoCallback videoCallback;
    private ReloadCallback reloadCallback;
    private boolean isReady = false;

    /**
     * This one listener is given to both setListener in onCreate and initialize in
     * reloadVideoAdvert. The null checks cover SDK events that arrive before any show or reload
     * has stored a callback.
     */
    private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            // Set for any placement, because placementId is not compared with anything.
            isReady = true;
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(1, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            AdvertLogger.debug("Advert , Unityads  Video Started!");
            if (videoCallback != null) {
                videoCallback.onVideoEvent(4, getAdvertCode());
            }

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Code 5 is sent only for COMPLETED. A skipped or errored finish sends only the code 0
            // below, so a completed view yields 5 then 0.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                AdvertLogger.debug("Advert , Unityads  Video Completed!");
                if (videoCallback != null) {
                    videoCallback.onVideoEvent(5, getAdvertCode());
                }

            }
            AdvertLogger.debug("Advert , Unityads  Video  onUnityAdsFinish!");
            if (videoCallback != null) {
                videoCallback.onVideoEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            AdvertLogger.info("Advert , Unityads UnityAdsError ：" + unityAdsError + "  " + message);
            // SDK errors reach only the reload caller, as code 2. videoCallback is not told here.
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(2, getAdvertCode());
            }

        }
    };

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback videoCallback) {
        this.videoCallback = videoCallback;

        AdvertLogger.info("Advert , Unityads  showVideoAdvert");
        // With an empty key the caller gets error code 2. isReady is left as it was, because the
        // method returns before the reset further down.
        if (TextUtils.isEmpty(KeysConfig.appKey)) {
            AdvertLogger.info("Unityads  APPID  is null");
            videoCallback.onVideoError(2, "未成功预加载", getAdvertCode());
            return;
        }

        // Asks the SDK itself rather than the isReady field, so a show can go ahead even when
        // videoAdvertIsLoaded returned false.
        if (UnityAds.isReady()){
            UnityAds.show(activity);
        } else {
            videoCallback.onVideoError(2, "未成功预加载", getAdvertCode());
        }
        // Cleared whether or not the ad was shown, so videoAdvertIsLoaded stays false until the
        // next onUnityAdsReady.
        isReady = false;

    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        AdvertLogger.info("Advert , Unityads  reloadVideoAdvert");
        if (TextUtils.isEmpty(KeysConfig.appKey)) {
            AdvertLogger.info("Unityads  APPID  is null");
            return;
        }
        // Code 0 goes out before initialize. The 1 or 2 result arrives later through the listener.
        // With an empty key the method returns with no callback at all.
        reloadCallback.onReloadResult(0, getAdvertCode());
        // The last argument, false, turns test mode off.
        UnityAds.initialize(activity, KeysConfig.appKey, unityAdsListener, false);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // 此处返回是否已有广告可供展示
        return isReady;
    }

    @Override
    public String getAdvertCode() {
        return "Unityads";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        ManifestChecker.checkActivities(activity, Arrays.asList(
                "com.unity3d.ads.adunit.AdUnitActivity",
                "com.unity3d.ads.adunit.AdUnitSoftwareActivity"));
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

        // Stored in the static KeysConfig.appKey, which showVideoAdvert and reloadVideoAdvert both
        // test before touching the SDK.
        KeysConfig.appKey = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_VideoAd, "Unityads", "ad_unityads_app_id");
        if (TextUtils.isEmpty(KeysConfig.appKey)) {
            AdvertLogger.info("Unityads  APPID  is null");
            return;
        }
        AdvertLogger.debug("Advert , Unityads  onCreate  ： " + KeysConfig.appKey);
        UnityAds.setDebugMode(false);
        // Registering here means ready and finish events reach the listener even before
        // reloadVideoAdvert calls initialize.
        UnityAds.setListener(unityAdsListener);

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

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }
}
