/*
 * Wraps the AdColony SDK as a rewarded-video source behind VideoAdapter. onCreate copies the app
 * and zone ids from the online config into the shared ConfigValues fields, configures the SDK, and
 * builds the ad options and a reward listener. reloadVideoAdvert then requests an interstitial for
 * that zone, and the listener stores the filled ad and reports 1 or 2 to the reload callback.
 * showVideoAdvert plays the stored ad only while the available flag is set. The opened and reward
 * callbacks report events to the last video callback passed to it. onCreate must run before
 * reloadVideoAdvert, because the request uses the options built there.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.config.ConfigValues;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.VideoCallback;
import com.drateno.common.util.AdvertLogger;

public class AdvertAdapteradcolony extends VideoAdapter {
    /**
     * Set only by onRequestFilled; videoAdvertIsLoaded returns it unchanged.
     */
    private boolean available = false;
    /**
     * Holds the last filled ad and stays set after it has been shown, so reloadVideoAdvert's
     * expiry check decides whether a new request goes out.
     */
    private AdColonyInterstitial ad;
    private AdColonyAdOptions ad_options;
    private VideoCallback videoCallback;
    private ReloadCallback reloadCallback;
    /**
     * One listener is passed with every request, and its results go to whichever reload and video
     * callbacks were stored most recently.
     */
    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // Both the ad and the flag are set before the reload result is sent, so a show started
            // from that result finds them ready.
            AdvertAdapteradcolony.this.ad = ad;
            available = true;
            AdvertLogger.info("Advert Adcolony onRequestFilled");
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(1, getAdvertCode());
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // No ad is stored and the flag is left as it was; only result 2 is reported.
            AdvertLogger.info("Advert Adcolony onRequestNotFilled");
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(2, getAdvertCode());
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            if (videoCallback != null) {
                videoCallback.onVideoEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
        }

    };

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback callback) {
        videoCallback = callback;
        AdvertLogger.debug( "Advert Adcolony   showVideoAdvert ");
        if (available) {
            ad.show();
        } else {
            // callback must be non-null here, because the not-loaded path calls it directly.
            videoCallback.onVideoError(2, "未成功预加载", getAdvertCode());
        }
        // The flag is cleared after every call, including the failure path, so a second show needs
        // a new fill.
        available = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        AdvertLogger.debug( "Advert Adcolony   reloadVideoAdvert ");
        // Gives up only when both ids are empty; either one alone lets the request go ahead.
        if (TextUtils.isEmpty(ConfigValues.appId) && TextUtils.isEmpty(ConfigValues.zoneId)) {
            AdvertLogger.debug( "Advert Adcolony   APP_ID和ZONE_ID  为null");
            return;
        }

        // Requests only when no ad has been filled yet or the stored one reports expired;
        // otherwise nothing is requested and no reload result is sent.
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial(ConfigValues.zoneId, listener, ad_options);
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return available;
    }

    @Override
    public String getAdvertCode() {
        return "AdColony";
    }


    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // The ids go into shared static fields that reloadVideoAdvert reads later.
        ConfigValues.appId = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_VideoAd, "AdColony", "ad_adcolony_app_id");
        ConfigValues.zoneId = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_VideoAd, "AdColony", "ad_adcolony_zone_id");

        // This is the same check as in reloadVideoAdvert; returning here skips configure and
        // leaves ad_options null.
        if (TextUtils.isEmpty(ConfigValues.appId) && TextUtils.isEmpty(ConfigValues.zoneId)) {
            AdvertLogger.debug( "Advert Adcolony   APP_ID和ZONE_ID  为null");
            return;
        }

        AdColonyAppOptions app_options = new AdColonyAppOptions()
                .setUserID("unique_user_id");

        // The zone id is passed as the only zone, the same zone used for requests.
        AdColony.configure(activity, app_options, ConfigValues.appId, new String[]{ConfigValues.zoneId});


        AdColonyUserMetadata metadata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation("bachelors_degree")
                .setUserGender("male");

        // These options are kept in ad_options and sent with every request from reloadVideoAdvert;
        // they turn on the SDK's confirmation and results dialogs and attach fixed user metadata.
        ad_options = new AdColonyAdOptions()
                .enableConfirmationDialog(true)
                .enableResultsDialog(true)
                .setUserMetadata(metadata);

        // The reward listener is global to the SDK. A successful reward sends 5 then 0, and an
        // unsuccessful one sends only 0. Nothing is sent if no show has stored a video callback
        // yet.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                if (videoCallback != null) {
                    if (reward.success()) {
                        videoCallback.onVideoEvent(5, getAdvertCode());
                        videoCallback.onVideoEvent(0, getAdvertCode());
                    } else {
                        videoCallback.onVideoEvent(0, getAdvertCode());
                    }
                }
            }
        });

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
