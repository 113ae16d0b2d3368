/*
 * Wraps Baidu interstitials using one InterstitialAd that is created on the first reload. onCreate
 * reads two config values into the static BaiduConfig fields and registers the app sid with the
 * SDK. reloadInterstitialAdvert clears the ready flag, sets the shared listener and starts a load.
 * The listener's onAdReady sets the flag. showInterstitialAdvert shows the ad only if the flag is
 * set and the SDK reports the ad ready, then clears the flag in every case. Present, click and
 * dismiss events go to the latest show callback as 4, 2 and 0.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.drateno.advert.baidu.BaiduAdapter;
import com.drateno.advert.baidu.BaiduConfig;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.interstitial.AdvertAdapter;
import com.drateno.advert.interstitial.AdvertInterstitialCallback;
import com.drateno.advert.interstitial.AdvertLoadCallback;
import com.drateno.common.util.AdvertLogger;

public class AdvertAdapterbaidu extends AdvertAdapter {

    private InterstitialAd interAd;
    /**
     * Set by onAdReady, and cleared at the start of each reload and after each show attempt.
     */
    private boolean isLoaded = false;
    /**
     * Holds the callback from the latest show. The adListener events report to it.
     */
    private AdvertInterstitialCallback interstitialCallback;

    @Override
    public void showInterstitialAdvert(Activity activity, AdvertInterstitialCallback interstitialCallback) {
        AdvertLogger.info("Advert, showIntersititalAdvert , Baidu     "); //判断插屏广告是否已经下载成功
        this.interstitialCallback = interstitialCallback;
        // Both checks must pass. The flag alone is not enough if the SDK no longer reports the ad
        // as ready.
        if(isLoaded && interAd.isAdReady()) {
            interAd.showAd(activity);
        } else {
            this.interstitialCallback.onResult(2, "未成功预加载", getAdvertCode());
        }
        // The flag is cleared even when nothing was shown, so another reload is needed before the
        // next show.
        isLoaded = false;
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, AdvertLoadCallback callback) {
        // The flag is reset before the id check, so an empty appId leaves the adapter reporting
        // not loaded.
        isLoaded = false;

        if (TextUtils.isEmpty(BaiduConfig.appId)) {
            AdvertLogger.error("Baidu key is null");
            return;
        }

        // One instance is reused across reloads. The activity passed to later reloads is not used
        // to build it.
        if (interAd == null) {
            interAd = new InterstitialAd(activity, BaiduConfig.appId); // 实例化插屏广告
        }

        interAd.setListener(adListener);//设置监听
        interAd.loadAd();// 广告请求
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "baidu";
    }

    @Override public void onCreateApplication(Application application) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        BaiduAdapter.getInstance().init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        // These values go into shared static fields. reloadInterstitialAdvert reads
        // BaiduConfig.appId from there.
        BaiduConfig.appId = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_InterstitialAd, "baidu", "ad_bd_interstitial_id");
        BaiduConfig.interstitialSlotId = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_InterstitialAd, "baidu", "ad_bd_app_id");

        // Only interstitialSlotId decides whether setAppSid runs. appId is checked separately in
        // reloadInterstitialAdvert.
        if(TextUtils.isEmpty(BaiduConfig.interstitialSlotId)){
            AdvertLogger.error(  "Baidu key is null");
            return;
        }

        InterstitialAd.setAppSid(activity, BaiduConfig.interstitialSlotId);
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

    /**
     * One listener instance is created with the adapter and set again on every reload.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onAdReady() {
            // Marks the ad as loaded. showInterstitialAdvert still checks isAdReady before showing
            // it.
            isLoaded = true;
        }

        @Override
        public void onAdPresent() {
            if (interstitialCallback != null) {
                interstitialCallback.onResult(4, getAdvertCode());
            }
        }

        @Override
        public void onAdFailed(String reason) {

        }

        @Override
        public void onAdClick(InterstitialAd ad) {
            if (interstitialCallback != null) {
                interstitialCallback.onResult(2, getAdvertCode());
            }
        }

        @Override
        public void onAdDismissed() {
            if (interstitialCallback != null) {
                interstitialCallback.onResult(0, getAdvertCode());
            }
        }
    };
}
