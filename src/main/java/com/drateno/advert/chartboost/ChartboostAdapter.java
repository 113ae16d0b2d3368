/*
 * Wraps the Chartboost SDK behind one lazily created shared instance. init reads the app id and
 * signature from the online ad config under the video platform and stores them in
 * ChartboostConfig. It then starts the SDK and sends it the create, start and resume lifecycle
 * calls once. resume, pause and destroy pass the host activity's lifecycle to the SDK. Each of
 * them logs and returns early while both stored values are empty, so they do nothing until init
 * has filled at least one in.
 */
package com.drateno.advert.chartboost;

import android.app.Activity;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.onlineconfig.AdConfig.AdPlatform;
import com.drateno.common.util.AdvertLogger;

public class ChartboostAdapter {

    private static ChartboostAdapter instance;
    private ChartboostAdapter(){}

    public static ChartboostAdapter getInstance() {

        if(instance == null) {
            instance = new ChartboostAdapter();
        }

        return instance;
    }

    private boolean initialized = false;
    public void init(Activity activity) {

        if (!initialized) {

            ChartboostConfig.appId = AdConfig.getConfigValue(AdPlatform.Platform_VideoAd, "Chartboost", "ad_chartboost_app_id");
            ChartboostConfig.appSignature = AdConfig.getConfigValue(AdPlatform.Platform_VideoAd, "Chartboost", "ad_chartboost_signature_id");
            // Gives up only when both values are empty; with one present and one empty,
            // startWithAppId is still called.
            if (TextUtils.isEmpty(ChartboostConfig.appId) && TextUtils.isEmpty(ChartboostConfig.appSignature)) {
                AdvertLogger.error("Chartboost  appid  is null");
                return;
            }
            Chartboost.startWithAppId(activity, ChartboostConfig.appId, ChartboostConfig.appSignature);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            // Sends create, start and resume for the given activity in lifecycle order, straight
            // after starting the SDK.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            // Stays false after the early return above, so a later init fetches the config again.
            initialized = true;

        }
    }
    /**
     * Uses the same both-empty test as init, so it runs whenever at least one value was stored.
     */
    public void resume(Activity activity){
        if( TextUtils.isEmpty(ChartboostConfig.appId)&& TextUtils.isEmpty(ChartboostConfig.appSignature)){
            AdvertLogger.error("Chartboost  appid  is null");
            return;
        }
        Chartboost.onStart(activity);
        Chartboost.onResume(activity);
    }
    /**
     * Calls onPause before onStop, following the activity lifecycle order.
     */
    public void pause(Activity activity){
        if( TextUtils.isEmpty(ChartboostConfig.appId)&& TextUtils.isEmpty(ChartboostConfig.appSignature)){
            AdvertLogger.error("Chartboost  appid  is null");
            return;
        }
        Chartboost.onPause(activity);
        Chartboost.onStop(activity);
    }
    public void destroy(Activity activity){
        if( TextUtils.isEmpty(ChartboostConfig.appId)&& TextUtils.isEmpty(ChartboostConfig.appSignature)){
            AdvertLogger.error("Chartboost  appid  is null");
            return;
        }
        Chartboost.onDestroy(activity);
    }
}
