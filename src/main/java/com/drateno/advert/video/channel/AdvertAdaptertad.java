/*
 * Drives the ADSDK video SDK for the advert code "TAD" and keeps its own loaded and rewarded flags
 * from SDK events. onCreate reads the app id and ad slot id from the online AdConfig into
 * AppIdConfig, then initialises the SDK with the listener; later lifecycle and ad calls are
 * skipped when both values are empty. reloadVideoAdvert asks the SDK to load, and onVideoCached
 * then sets isLoaded and reports 1. showVideoAdvert plays only while isLoaded is true and clears
 * it afterwards, so each cached ad is shown once. Play events go to the stored VideoCallback as 4
 * on start, 5 on completion and 0 on close.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.afk.client.ads.ADSDK;
import com.afk.client.ads.AdEventListener;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.appids.AppIdConfig;
import com.drateno.advert.sdk.tad.AppIdManager;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.VideoCallback;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.common.util.ManifestChecker;
import com.drateno.common.util.AdvertLogger;

import java.util.Arrays;

public class AdvertAdaptertad extends VideoAdapter
{
    private VideoCallback callback;
    private ReloadCallback reloadCallback;
    /**
     * True between a successful onVideoCached and the next show or network error; it is the only
     * source for videoAdvertIsLoaded.
     */
    private boolean isLoaded = false;
    /**
     * Set when a video completes without being skipped, so that onLandingPageClose can send a
     * close event; show, close, play error and landing-page close all clear it.
     */
    private boolean isSuccess = false;

    private AdEventListener listener = new AdEventListener() {
        @Override
        public void onVideoCached(boolean isCached) {
            // A false cache result also clears isLoaded but sends nothing to the reload callback.
            isLoaded = isCached;
            if(isCached){
                AdvertLogger.debug("tad,已缓存广告视频");
                if(reloadCallback != null){
                    reloadCallback.onReloadResult(1, getAdvertCode());
                }
            }
        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onVideoStart() {
            AdvertLogger.debug("tad,开始播放");
            if (callback != null) {
                callback.onVideoEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onVideoCompletion(boolean isSkip) {
            AdvertLogger.debug("tad,播放完成");
            // Event 5 is sent on both skipped and unskipped completion; only an unskipped one sets
            // isSuccess.
            if(!isSkip) {
                isSuccess = true;
                AdvertLogger.debug("tad,奖励已发放");
            }
            if (callback != null) {
                callback.onVideoEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onVideoClose(int currentTime) {
            // Integer division by 1000, so a currentTime of 15300 logs 15.
            AdvertLogger.debug("tad,关闭广告视频，当前进度[" + (currentTime/1000) + "]秒");
            isSuccess = false;
            if (callback != null) {
                callback.onVideoEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onVideoError(String msg) {
            AdvertLogger.debug("tad,视频播放错误，错误信息[" + msg + "]");
            isSuccess = false;
        }

        @Override
        public void onNetRequestError(String msg) {
            isLoaded = false;
            AdvertLogger.debug("网络请求错误，错误信息[" + msg + "]");
        }

        @Override
        public void onLandingPageClose(boolean isDeeplink) {
            AdvertLogger.debug("tad,落地页关闭");
            // A close event is sent here only after an unskipped completion that no onVideoClose
            // or error has cleared. For example, completion followed by landing-page close gives
            // event 0; otherwise nothing is sent.
            if(isSuccess && callback != null)
                callback.onVideoEvent(0, getAdvertCode());
            isSuccess = false;
        }

        @Override
        public void onAdExist(boolean isPreload, long remainTimes) {

        }
    };

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback callback)
    {
        this.callback = callback;
        isSuccess = false;

        // The guard uses AND, so either the app id or the slot id alone is enough to proceed; with
        // neither, error code 2 is reported, while a missing cache gives error code 0 below.
        if (TextUtils.isEmpty(AppIdConfig.appId) && TextUtils.isEmpty(AppIdConfig.appKey)) {
            AdvertLogger.info( "TAD appid is null");
            callback.onVideoError(2, "未成功预加载", getAdvertCode());
            return;
        }
        AdvertLogger.info("展示TAD广告1");
        if(isLoaded) {
            AdvertLogger.info("展示TAD广告2");
            ADSDK.getInstance().showAdVideo(activity);
        }
        else callback.onVideoError(0, "未成功预加载", getAdvertCode());
        // Cleared whether or not a show happened, so the next show needs another reload and a
        // fresh onVideoCached.
        isLoaded = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback callback)
    {
        this.reloadCallback = callback;
        if (TextUtils.isEmpty(AppIdConfig.appId) && TextUtils.isEmpty(AppIdConfig.appKey)) {
            AdvertLogger.info( "TAD appid is null");
            return;
        }
        ADSDK.getInstance().load(activity);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "TAD";
    }

    @Override
    public void onCreateApplication(Application application) {
        AppIdManager.getInstance().init(application);
    }

    @Override
    public void validateAdsAdapter(Activity activity){
        // Passes the SDK's required activity and service class names to ManifestChecker, which
        // checks them against the manifest.
        ManifestChecker.checkActivities(activity, Arrays.asList("com.afk.client.ads.AdActivity","com.afk.permission.RequestPermissionActivity"));
        ManifestChecker.checkServices(activity, Arrays.asList("com.afk.client.ads.DownloadService"));
    }

    @Override
    public void onCreate(Activity activity) {
        // These static AppIdConfig fields are what every other guard in this class reads, so
        // onCreate must run before the other calls can reach the SDK.
        AppIdConfig.appId = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_VideoAd,"TAD","ad_tad_appid");
        AppIdConfig.appKey = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_VideoAd,"TAD","ad_tad_adslotid");
        if (TextUtils.isEmpty(AppIdConfig.appId) && TextUtils.isEmpty(AppIdConfig.appKey)) {
            AdvertLogger.info("TAD appid is null");
            return;
        }
        ADSDK.getInstance ()
                .setDebug ( false )
                .setLogSwitch( true );

        ADSDK.getInstance().init(activity,AppIdConfig.appId, AppIdConfig.appKey, listener);
    }

    @Override
    public void onStart(Activity activity) { }

    @Override
    public void onResume(Activity activity) {
        if (TextUtils.isEmpty(AppIdConfig.appId) && TextUtils.isEmpty(AppIdConfig.appKey)) {
            AdvertLogger.debug("TAD appid is null");
            return;
        }
        ADSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (TextUtils.isEmpty(AppIdConfig.appId) && TextUtils.isEmpty(AppIdConfig.appKey)) {
            AdvertLogger.debug("TAD appid is null");
            return;
        }
        ADSDK.getInstance().onPause(activity);
    }

    public void onRestart(Activity activity) { }

    @Override
    public void onStop(Activity activity) { }

    @Override
    public void onDestroy(Activity activity)
    {
        if (TextUtils.isEmpty(AppIdConfig.appId) && TextUtils.isEmpty(AppIdConfig.appKey)) {
            AdvertLogger.debug("TAD appid is null");
            return;
        }
        ADSDK.getInstance().release(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

}
