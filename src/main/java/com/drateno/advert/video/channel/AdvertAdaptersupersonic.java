/*
 * Bridges the shared video-advert interface to the IronSource rewarded-video SDK under the advert
 * code "Supersonic". onCreate initialises the SDK through SupersonicAdapter and registers a
 * broadcast receiver. Only when a broadcast with the matching action arrives is the rewarded-video
 * listener handed to IronSource, so SDK events reach the callbacks only after that point.
 * showVideoAdvert and reloadVideoAdvert store the callbacks that the listener later reports to:
 * open, close, reward and show failure go to the VideoCallback, and availability changes go to the
 * ReloadCallback. onDestroy unregisters the receiver that onCreate registered, so onCreate must
 * run first on the same activity.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.drateno.advert.supersonic.SupersonicAdapter;
import com.drateno.advert.supersonic.SupersonicAppConfig;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.VideoCallback;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.common.util.AdvertLogger;

public class AdvertAdaptersupersonic extends VideoAdapter
{
    /**
     * Replaced by each showVideoAdvert call and read by the listener; it is null until the first
     * show, which is why every listener method that uses it checks it.
     */
    private VideoCallback videoCallback;
    /**
     * Replaced by each reloadVideoAdvert call and read by onRewardedVideoAvailabilityChanged; it
     * is null until the first reload.
     */
    private ReloadCallback reloadCallback;

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback callback)
    {
        videoCallback = callback;
        AdvertLogger.debug("Supersonic, showVideoAdvert ... ");
        // Availability is asked of the SDK at show time rather than cached here, so a missing app
        // id or an ad not yet available yields error code 2 instead of a show call.
        if (videoAdvertIsLoaded(activity)) {
            IronSource.showRewardedVideo();
        } else {
            videoCallback.onVideoError(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback callback)
    {
        // The callback is kept for later availability events, and result 0 is reported at once,
        // before any of them; no load is started here, because availability arrives from the SDK
        // through onRewardedVideoAvailabilityChanged.
        reloadCallback = callback;
        reloadCallback.onReloadResult(0, getAdvertCode());

        AdvertLogger.debug("Supersonic, requestRewardVideo ... ");
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity)
    {
        // A null or empty appId in SupersonicAppConfig short-circuits to false without asking the
        // SDK.
        if (TextUtils.isEmpty(SupersonicAppConfig.appId)) {
            AdvertLogger.error("Supersonic  APPID  is null");
            return false;
        }
        boolean isLoaded=  IronSource.isRewardedVideoAvailable();
        AdvertLogger.debug("Supeirsonic isLoaded = " + isLoaded);
        return isLoaded;
    }

    @Override
    public String getAdvertCode()
    {
        return "Supersonic";
    }

    @Override
    public void onCreateApplication(Application application)
    {
    }

    @Override
    public void onCreate(Activity activity){
        AdvertLogger.debug("supersonic  onCreate");
        // SDK initialisation comes before the receiver is registered; the rewarded-video listener
        // is attached only later, inside myReceiver.
        SupersonicAdapter.getInstance().init(activity);

        IntegrationHelper.validateIntegration(activity);

        IntentFilter filter=new IntentFilter();
        filter.addAction("cn.drateno.broadcastreceiverregister.Supersonic");
        // The highest possible priority lets this receiver get an ordered broadcast with this
        // action before lower-priority receivers do.
        filter.setPriority(Integer.MAX_VALUE);
        activity.registerReceiver(myReceiver, filter);

    }

    @Override
    public void onStart(Activity activity){

    }

    @Override
    public void onResume(Activity activity){
        AdvertLogger.debug("supersonic  onResume");
        SupersonicAdapter.getInstance().resume(activity);
    }

    @Override
    public void onPause(Activity activity){
        SupersonicAdapter.getInstance().pause(activity);
    }

    public void onRestart(Activity activity) { }

    @Override
    public void onStop(Activity activity){ }

    @Override
    public void onDestroy(Activity activity){
        // Removes the receiver that onCreate registered on the same activity.
        activity.unregisterReceiver(myReceiver);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data){
    }

    public void onNewIntent(Activity activity, Intent intent){
    }

    /**
     * Maps IronSource rewarded-video events onto callback codes: 4 when opened, 0 when closed, 5
     * when rewarded and error 6 when showing fails. Start and end are only logged, and a click is
     * ignored.
     */
    RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        /**
         * Invoked when the RewardedVideo ad view has opened.
         */
        @Override
        public void onRewardedVideoAdOpened() {
            AdvertLogger.debug("Supersonic.onRewardedVideoAdOpened");
            if (videoCallback != null) {
                videoCallback.onVideoEvent(4, getAdvertCode());
            }
        }

        /**
         * Invoked when the RewardedVideo ad view is closed.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            AdvertLogger.debug("Supersonic.onRewardedVideoAdClosed");
            if (videoCallback != null) {
                videoCallback.onVideoEvent(0, getAdvertCode());
            }
        }

        /**
         * Invoked when there is a change in the ad availability status.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            AdvertLogger.debug("Supersonic.onVideoAvailabilityChanged : " + available);
            // True reports result 1 and false reports result 2 to the last ReloadCallback; before
            // any reload, the change is only logged.
            if (reloadCallback != null) {
                if(available)
                    reloadCallback.onReloadResult(1, getAdvertCode());
                else reloadCallback.onReloadResult(2, getAdvertCode());
            }
        }

        /**
         * Invoked when the video ad starts playing.
         */
        @Override
        public void onRewardedVideoAdStarted() {//目前不用
            AdvertLogger.debug("Supersonic onRewardedVideoAdStarted ");
        }

        /**
         * Invoked when the video ad finishes playing.
         */
        @Override
        public void onRewardedVideoAdEnded() {//目前不用
            AdvertLogger.debug("Supersonic onRewardedVideoAdEnded ");
        }

        /**
         * Invoked when the user completed the video and should be rewarded.
         *
         * @param placement the placement that the video was shown for.
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            String rewardName = placement.getRewardName() ;
            int rewardAmount = placement.getRewardAmount() ;
            // The reward name and amount are only logged; the VideoCallback gets event 5 without
            // them.
            AdvertLogger.debug("Supersonic, onRewardedVideoAdRewarded: rewardName=" + rewardName + ", rewardAmount=" + rewardAmount);
            if (videoCallback != null) {
                videoCallback.onVideoEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            AdvertLogger.error("Supersonic.onRewardedVideoShowFail" + error.getErrorMessage());
            if (videoCallback != null) {
                videoCallback.onVideoError(6, "onRewardedVideoAdShowFailed ： " + error.getErrorMessage(), getAdvertCode());
            }
        }

        /**
         * Invoked when the video ad was clicked.
         *
         * @param placement the placement that the video was shown for.
         */
        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            //目前不用 无回调
        }
    };

    /**
     * Any broadcast with the action filtered in onCreate attaches mRewardedVideoListener; a
     * repeated broadcast just sets the same listener again.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent) {
            AdvertLogger.debug("Supersonic  initSuccess");
            IronSource.setRewardedVideoListener(mRewardedVideoListener);
        }
    };

}
