/*
 * Starts the IronSource mediation SDK under the Supersonic name through one lazily created shared
 * instance. init reads the app id from the online ad config under the interstitial platform into
 * SupersonicAppConfig. It then fetches the advertiser id off the main thread and, on completion,
 * calls initSdk. initSdk reports the app start, enables client-side callbacks, sets the user id,
 * initializes IronSource and sends a broadcast. resume and pause pass lifecycle calls to
 * IronSource only once an app id has been stored.
 */
package com.drateno.advert.supersonic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.sdk.SSAFactory;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.onlineconfig.AdConfig.AdPlatform;
import com.drateno.common.util.AdvertLogger;

public class SupersonicAdapter {

    /**
     * User id used when the advertiser id lookup returns null or an empty string.
     */
    private final String defaultUserId = "userId";

    private static SupersonicAdapter instance;
    private SupersonicAdapter(){}

    public static SupersonicAdapter getInstance() {

        if(instance == null) {
            instance = new SupersonicAdapter();
        }

        return instance;
    }

    private boolean initialized = false;

    public void resume(Activity activity){

        if( TextUtils.isEmpty(SupersonicAppConfig.appId) ){
            AdvertLogger.error("Supersonic  APPID  is null");
            return;
        }

        IronSource.onResume(activity);
    }

    public void pause(Activity activity){

        if( TextUtils.isEmpty(SupersonicAppConfig.appId) ){
            AdvertLogger.error("Supersonic  APPID  is null");
            return;
        }

        IronSource.onPause(activity);
    }

    public void init(Activity activity) {

        // The flag is set before the config is read, so even when the app id is empty, every later
        // init call returns here without retrying.
        if (!initialized){

            initialized = true;
        }else{
            return;
        }

        SupersonicAppConfig.appId = AdConfig.getConfigValue(AdPlatform.Platform_InterstitialAd, "Supersonic", "ad_supersonic_app_id") ;

        if( TextUtils.isEmpty(SupersonicAppConfig.appId) ){
            AdvertLogger.error("Supersonic  APPID  is null");
            return;
        }

        //触发AAID
        new AsyncTask<Void, Void, String>(){

            @Override
            protected String doInBackground(Void... unused) {
                return IronSource.getAdvertiserId(activity);
            }

            @Override
            protected void onPostExecute(String advertisingId) {

                if(TextUtils.isEmpty(advertisingId)){
                    advertisingId = defaultUserId;
                }

                AdvertLogger.info("Supersonic  advertisingId = " + advertisingId);
                initSdk(activity, SupersonicAppConfig.appId, advertisingId);
            }

        }.execute();
    }

    /**
     * appKey receives the stored app id; the user id is set before IronSource.init so it is
     * already in place when the SDK starts.
     */
    private void initSdk(Activity activity, String appKey, String advertisingId){

        SSAFactory.getAdvertiserInstance().reportAppStarted(activity);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSource.setUserId(advertisingId);
        IronSource.init(activity, appKey);

        // Sent only after IronSource.init has been called, so receivers of this action can rely on
        // init having been called.
        activity.sendBroadcast(new Intent("cn.drateno.broadcastreceiverregister.Supersonic"));
    }
}
