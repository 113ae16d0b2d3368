/*
 * Exposes a static entry point that logs each call and then hands it unchanged to one shared
 * AdvertHelper. That helper is fetched once, when the class is first used. Interstitial and video
 * calls return the helper's boolean directly. Banner and lifecycle calls return nothing. The host
 * app is expected to call createApp from its Application, initSDK from an activity, and to forward
 * the activity lifecycle methods listed here.
 */
package com.drateno.advert.open;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.video.VideoCallback;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.common.util.AdvertLogger;

public class Yodo1Advert {

    /**
     * Becomes true once setOnLog(true) is called. Calling setOnLog(false) disables AdvertLogger
     * but leaves this field unchanged.
     */
    public static boolean openLog = false;

    private static AdvertHelper helper;

    static {
        // Runs on the first access to any static member, so every method below uses the same
        // helper instance.
        helper = AdvertHelper.getInstance();
    }

    public static void setOnLog(boolean isLog) {
        // Writes to the Android log on every call, whatever isLog is.
        Log.e("MainActivity", "log");
        AdvertLogger.setLogEnabled(isLog);
        if (isLog) {
            openLog = true;
            // Logged after logging is enabled, so this message appears only when isLog is true.
            AdvertLogger.info("Yodo1Advert 您当前处于测试模式");
        }
    }

    /**
     * 显示插屏广告
     */
    public static boolean showInterstitial(Activity activity, final InterstitialCallback callback) {
        AdvertLogger.info("call Yodo1Advert showInterstitialAd ...");
        // Whether the interstitial is shown, and what the callback receives, is decided entirely
        // by the helper.
        return helper.showInterstitial(activity, callback);
    }

    /**
     * 插屏广告可否使用
     */
    public static boolean interstitialIsReady(Activity activity) {
        AdvertLogger.info("call Yodo1Advert interstitialAdReady ...");
        return helper.interstitialIsReady(activity);
    }

    /**
     * 显示视频广告
     */
    public static boolean showVideo(Activity activity, final VideoCallback callback) {
        AdvertLogger.info("call Yodo1Advert showVideoAd ...");
        return helper.showVideo(activity, callback);
    }

    /**
     * 视频广告可否使用
     */
    public static boolean videoIsReady(Activity activity) {
        AdvertLogger.info("call Yodo1Advert videoAdIsLoaded ...");
        return helper.videoIsReady(activity);
    }

    /**
     * 设置 banner 位置
     */
    public static void SetBannerAlign(Activity activity, int align) {
        AdvertLogger.info("call Yodo1Advert setBannerAlign ...");
        // The align value is passed through unchecked. Its meaning is defined by the helper.
        helper.setBannerAlign(activity, align);
    }

    public static void ShowBanner(Activity activity, final BannerCallback callback) {
        AdvertLogger.info("call Yodo1Advert showBanner ...");
        helper.showBanner(activity, callback);
    }

    public static void HideBanner(Activity activity) {
        AdvertLogger.info("call Yodo1Advert hideBanner ...");
        helper.hideBanner(activity);
    }

    public static void RemoveBanner(Activity activity) {
        AdvertLogger.info("call Yodo1Advert removeBanner ...");
        helper.removeBanner(activity);
    }

    /**
     * 请在 Application onCreate 中调用
     */
    public static void createApp(Application app) {
        AdvertLogger.info("call Yodo1Game life cycle createApp ...");
        // Forwards the Application so the helper can run its application-level setup.
        helper.onCreateApplication(app);
    }

    /**
     * 初始化广告sdk
     */
    public static void initSDK(Activity activity, String channelinfo) {
        AdvertLogger.info("call Yodo1Game life cycle initSDK ...");
        // The channel string is passed as given to the helper's initialization.
        helper.initSDK(activity, channelinfo);
    }

    public static void onStart(Activity activity) {
        AdvertLogger.info("call Yodo1Game life cycle onStart ...");
        helper.onStart(activity);
    }

    public static void onResume(Activity activity) {
        AdvertLogger.info("call Yodo1Game life cycle onResume ...");
        helper.onResume(activity);
    }

    public static void onStop(Activity activity) {
        AdvertLogger.info("call Yodo1Game life cycle onStop ...");
        helper.onStop(activity);
    }

    public static void onPause(Activity activity) {
        AdvertLogger.info("call Yodo1Game life cycle onPause ...");
        helper.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        AdvertLogger.info("call Yodo1Game life cycle onDestroy ...");
        helper.onDestroy(activity);
    }

}
