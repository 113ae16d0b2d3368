/*
 * Connects the Tapjoy SDK for the video and interstitial adapters and tracks its activity session.
 * init reads the app key and video placement from the video config's "Tapjoy" object and the
 * interstitial placement from the interstitial config's, storing them in TapjoyConfig. It connects
 * only when an app key is present and no connection has succeeded yet. start and stop forward
 * activity start and stop to Tapjoy, guarded by started.
 */
package com.drateno.advert.tapjoy;

import android.app.Activity;
import android.text.TextUtils;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.onlineconfig.AdConfig.AdPlatform;
import com.drateno.common.util.AdvertLogger;

import java.util.Hashtable;

public class TapjoyAdapter {

    private static TapjoyAdapter instance;

    public static TapjoyAdapter getInstance() {

        if(instance == null) {
            instance = new TapjoyAdapter();
        }

        return instance;
    }

    /**
     * Written only by the connect listener; a failure sets it back to false, so a later init tries
     * to connect again.
     */
    public boolean connected = false;

    /**
     * Reads all three config values on every call, even after connecting. Returns early only when
     * all three are empty.
     */
    public void init(Activity activity) {

        // Reassigned on every call, so a config change reaches TapjoyConfig on the next init even
        // when already connected.
        TapjoyConfig.appKey = AdConfig.getConfigValue(AdPlatform.Platform_VideoAd,"Tapjoy", "ad_tapjoy_appkey");
        TapjoyConfig.videoPlacementId = AdConfig.getConfigValue(AdPlatform.Platform_VideoAd,"Tapjoy", "ad_tapjoy_placement_video");
        TapjoyConfig.interstitialPlacementId = AdConfig.getConfigValue(AdPlatform.Platform_InterstitialAd,"Tapjoy", "ad_tapjoy_placement_interstitial");

        // Example: with only an interstitial placement set there is no early return here, but the
        // app key check below still skips the connect.
        if (TextUtils.isEmpty(TapjoyConfig.appKey) && TextUtils.isEmpty(TapjoyConfig.videoPlacementId) &&TextUtils.isEmpty(TapjoyConfig.interstitialPlacementId) ) {
            AdvertLogger.info("Tapjoy,  请检查在线参数");
            return;
        }
        // connected changes only in the listener, so it stays false until the connect result
        // arrives.
        if (!connected) {
            // Placement ids alone do not connect; an app key is required.
            if (TextUtils.isEmpty(TapjoyConfig.appKey)) return;

            Hashtable<String, String> connectFlags = new Hashtable<String, String>();
            boolean bDebug = false; // 是否打印Tapjoy调试日志（发布时需要关闭 ！！！！！）
            if (bDebug) {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true"); // set to false for release
                Tapjoy.setDebugEnabled(true);
                TapjoyLog.setDebugEnabled(true);
            } else {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
                Tapjoy.setDebugEnabled(false);
                TapjoyLog.setDebugEnabled(false);
            }
            AdvertLogger.info( "AdvertCoreTapjoy, init ...");
            // Tapjoy gets the activity itself, while connect receives the application context.
            Tapjoy.setActivity(activity);
            Tapjoy.connect(activity.getApplicationContext(), TapjoyConfig.appKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    AdvertLogger.info("Tapjoy  connectSuccess");
                    connected = true;
                }

                @Override
                public void onConnectFailure() {
                    AdvertLogger.info("Tapjoy  onConnectFail");
                    connected = false;
                }
            });
        }

    }

    public boolean started = false;
    /**
     * Start and stop flip started, so each onActivityStart pairs with one onActivityStop. A
     * repeated start or stop is ignored.
     */
    public void start(Activity activity) {

        if (!started) {

            started = true;
            Tapjoy.onActivityStart(activity);
        }
    }
    public void stop(Activity activity) {

        if (started) {

            started = false;
            Tapjoy.onActivityStop(activity);
        }
    }
}
