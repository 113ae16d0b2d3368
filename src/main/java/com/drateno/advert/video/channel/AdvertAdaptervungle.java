/*
 * Connects the Vungle publisher SDK to VideoAdapter. onCreate reads the app ID and one placement
 * ID from AdConfig into static SecretsConfig fields, fills placementidsList, and initializes the
 * SDK on the UI thread. reloadVideoAdvert asks the SDK to load every listed placement. The event
 * listener rebuilds loadedvideoList from availability updates, and both showVideoAdvert and
 * videoAdvertIsLoaded look only at that list's first entry. The stored activity, callbacks and
 * lists are shared between these methods and the listener, which reads them when events arrive.
 * onCreate must run first, or the placement list stays empty and show and reload return early.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.secrets.SecretsConfig;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoCallback;
import com.drateno.common.util.ManifestChecker;
import com.drateno.common.util.AdvertLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class AdvertAdaptervungle extends VideoAdapter {

    private VideoCallback videoCallback;
    private ReloadCallback reloadCallback;
    /**
     * Taken from the SDK singleton when the adapter is constructed, and used by every method and
     * by the listener.
     */
    final VunglePub vunglePub = VunglePub.getInstance();
    /**
     * Saved by onCreate. The ad-end listener uses it to post to the UI thread, so ad events also
     * depend on onCreate having run.
     */
    private Activity activity = null;
    /**
     * Holds the configured placement IDs. onCreate puts at most one entry in it, the
     * ad_vungle_video_placementid value.
     */
    private ArrayList<String> placementidsList = new ArrayList<>();
    /**
     * Null until the first availability update. Each update replaces it with a new list that holds
     * at most the one placement reported available.
     */
    private ArrayList<String> loadedvideoList;

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
        AdvertLogger.debug("Vungle, showVideoAdvert");
        if (TextUtils.isEmpty(SecretsConfig.appId)) {
            AdvertLogger.info("Vungle  appid  is null");
            videoCallback.onVideoError(2, "Vungle  appid  is null", getAdvertCode());
            return;
        }
        if (placementidsList == null || placementidsList.size() == 0) {
            AdvertLogger.info("placementidsList is null");
            videoCallback.onVideoError(2, "Vungle  placementidsList  is null", getAdvertCode());
            return;
        }
        // An empty list means no availability update has reported a playable placement since the
        // last update.
        if (loadedvideoList == null || loadedvideoList.size() == 0) {
            AdvertLogger.info("loadedvideoList is null");
            videoCallback.onVideoError(2, "Vungle  loadedvideoList  is null", getAdvertCode());
            return;
        }
        // The playability check, playAd and any error callback all run later on the UI thread, so
        // the caller may get onVideoError after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vunglePub == null || !vunglePub.isInitialized()) {
                    videoCallback.onVideoError(2, "未成功预加载", getAdvertCode());
                } else {
                    // Only the first loaded placement is tried. No ad config is passed to playAd.
                    if (vunglePub.isAdPlayable(loadedvideoList.get(0))) {
                        vunglePub.playAd(loadedvideoList.get(0), null);
                    } else {
                        videoCallback.onVideoError(2, "未成功预加载",getAdvertCode());
                    }
                }
            }
        });
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;

        // Returns with no callback when onCreate did not fill the list.
        if ( placementidsList == null|| placementidsList.size() == 0) {
            AdvertLogger.info("Vungle,  reloadVideoAdvert placementidsList  is null");
            return;
        }
        // If the SDK is not initialized yet, loading is skipped silently. Results of a load arrive
        // later as availability updates in the listener, not as a direct return value.
        if (vunglePub != null && vunglePub.isInitialized()) {
            for (String placementId : placementidsList) {
                vunglePub.loadAd(placementId);
            }
        }
        AdvertLogger.debug("Vungle, reloadVideoAdvert");


    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // 此处返回是否已有广告可供展示
        if (TextUtils.isEmpty(SecretsConfig.appId)) {
            AdvertLogger.info("Vungle  appid  is null");
            return false;
        }
        if (loadedvideoList == null || loadedvideoList.size() == 0) {
            AdvertLogger.info("Vungle,  videoAdvertIsLoaded  loadedvideoList is null");
            return false;
        }
        // Without the list checks above, get(0) would fail on a null or empty list.
        return vunglePub.isAdPlayable(loadedvideoList.get(0));
    }

    @Override
    public String getAdvertCode() {
        return "Vungle";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        //确定有这3个Activity,如果未引入,就是未导入相关SDK
        ManifestChecker.checkActivities(activity, Arrays.asList(
                "com.vungle.publisher.VideoFullScreenAdActivity",
                "com.vungle.publisher.MraidFullScreenAdActivity",
                "com.vungle.publisher.FlexViewAdActivity"));
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Kept so that listener callbacks, which receive no activity, can post to the UI thread.
        this.activity = activity;

        // Both values go into the shared static SecretsConfig. Later methods test only appId.
        SecretsConfig.appId = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_VideoAd, "Vungle", "ad_vungle_app_id");
        SecretsConfig.placementId = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_VideoAd, "Vungle", "ad_vungle_video_placementid");


        // The placement ID is checked before the app ID. If either is empty, setup stops and the
        // list stays empty, so reload and show return early.
        if (TextUtils.isEmpty(SecretsConfig.placementId)) {
            AdvertLogger.info("Vungle PLACEMENTID  is null");
            return;
        }

        if (TextUtils.isEmpty(SecretsConfig.appId)) {
            AdvertLogger.info("Vungle  appid  is null");
            return;
        }

        // Rebuilt on each call to onCreate, so a second call does not list the same ID twice.
        placementidsList.clear();
        placementidsList.add(SecretsConfig.placementId);//添加自己需要的视频位ID
        // The SDK's init takes the placement IDs as an array, so the list is copied into one.
        final String placementid[] = placementidsList.toArray(new String[placementidsList.size()]);//将list转为数组


        if (placementid == null || placementid.length == 0) {
            AdvertLogger.info("Vungle placementid  is null");
            return;
        }

        AdvertLogger.debug("placementid==" + placementid[0]);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Init runs on the UI thread. The event listener is attached only in onSuccess, so
                // after a failure no ad events reach the callbacks; the reload caller gets result 2.
                vunglePub.init(activity, SecretsConfig.appId, placementid, new VungleInitListener() {
                    @Override
                    public void onSuccess() {
                        AdvertLogger.debug("Vugle init success");
                        // The event listener is attached only here, after a successful init.
                        vunglePub.clearAndSetEventListeners(vungleDefaultListener);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        AdvertLogger.debug("Vugle init onFailure");
                        if (reloadCallback != null) {
                            // reloadCallback is set only by reloadVideoAdvert, so an init failure
                            // before the first reload is reported to no caller.
                            reloadCallback.onReloadResult(2, getAdvertCode());
                        }
                    }
                });
            }
        });


    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (TextUtils.isEmpty(SecretsConfig.appId)) {
            AdvertLogger.info("Vungle  appid  is null");
            return;
        }
        // Lifecycle calls reach the SDK only when an app ID was configured.
        vunglePub.onResume();

    }

    @Override
    public void onPause(Activity activity) {
        if (TextUtils.isEmpty(SecretsConfig.appId)) {
            AdvertLogger.info("Vungle  appid  is null");
            return;
        }
        vunglePub.onPause();

    }

    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (TextUtils.isEmpty(SecretsConfig.appId)) {
            AdvertLogger.info("Vungle  appid  is null");
            return;
        }
        // On destroy the same default listener is set again rather than removed.
        vunglePub.clearAndSetEventListeners(vungleDefaultListener);


    }

    /**
     * Turns SDK ad events into numbered events on the stored callbacks, and keeps loadedvideoList
     * current for show and videoAdvertIsLoaded.
     */
    private final VungleAdEventListener vungleDefaultListener = new VungleAdEventListener() {
        @Override
        public void onAdEnd(@NonNull final String placementId, final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            AdvertLogger.debug("Vungle,  onAdEnd  wasSuccessfulView : " + wasSuccessfulView + "   wasCallToActionClicked : " + wasCallToActionClicked);
            // Code 2 is sent on the calling thread before the UI-thread post, so a click is
            // reported before the end events.
            if (wasCallToActionClicked && videoCallback != null) {
                videoCallback.onVideoEvent(2, getAdvertCode());
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A successful view sends 5 then 0, and any other end sends only 0, so every
                    // ad end produces exactly one 0.
                    if (wasSuccessfulView) {
                        AdvertLogger.debug("Vungle,  onAdEnd  关闭");

                        if (videoCallback != null) {
                            videoCallback.onVideoEvent(5, getAdvertCode());
                        }

                    }

                    if (videoCallback != null) {
                        videoCallback.onVideoEvent(0, getAdvertCode());
                    }


                }
            });
        }


        @Override
        public void onAdStart(@NonNull final String placementId) {
            AdvertLogger.debug("Vungle,  onAdStart ");
            if (videoCallback != null) {
                videoCallback.onVideoEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onUnableToPlayAd(@NonNull final String placementId, String reason) {
            AdvertLogger.debug("Vungle,  onUnableToPlayAd: " + placementId + " ,reason: " + reason);
            if (videoCallback != null) {
                // The SDK's reason text is passed through as the error message, with code 2.
                videoCallback.onVideoError(2, reason, getAdvertCode());
            }

        }

        @Override
        public void onAdAvailabilityUpdate(@NonNull final String placementId, boolean isAdAvailable) {
            AdvertLogger.debug("Vungle,  onAdAvailabilityUpdate: " + placementId + " isAdAvailable: " + isAdAvailable);
            // The list is replaced on every update. For example, an update with isAdAvailable
            // false leaves it empty, and showVideoAdvert then reports an error.
            loadedvideoList = new ArrayList<>();
            if (placementidsList != null || placementidsList.size() != 0) {
                Iterator<String> iterator = placementidsList.iterator();
                // For a listed ID, an available ad sends code 1 to the reload caller and an
                // unavailable one sends 2. An update for an unlisted ID leaves the list empty and
                // sends nothing.
                while (iterator.hasNext()) {
                    String strplacementid = iterator.next();
                    if (placementId.equals(strplacementid)) {
                        if (isAdAvailable) {
                            AdvertLogger.debug("Vungle,  onAdAvailabilityUpdate: " + placementId);
                            loadedvideoList.add(placementId);
                            if (reloadCallback != null) {
                                reloadCallback.onReloadResult(1, getAdvertCode());
                            }
                        } else if (reloadCallback != null) {
                            reloadCallback.onReloadResult(2, getAdvertCode());
                        }
                    }
                }

            }


        }

    };

    /**
     * Activity results are not passed on to the SDK.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * New intents are not passed on to the SDK.
     */
    public void onNewIntent(Activity activity, Intent intent) {

    }


}
