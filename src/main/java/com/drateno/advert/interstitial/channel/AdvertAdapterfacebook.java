/*
 * Wraps Facebook Audience Network interstitials. onCreate stores the configured placement id in
 * the static FacebookConfig.interstitialId. Each reload destroys any earlier InterstitialAd and
 * creates a fresh one with the shared listener, so at most one ad object exists at a time. Load
 * results go to the load callback as 1 on load and 0 on error. Display, click and dismiss go to
 * the show callback as 4, 2 and 0. Dismissing the current ad or calling onDestroy releases it, so
 * a reload is needed before interstitialAdvertIsLoaded can return true again.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.platform.facebook.FacebookConfig;
import com.drateno.advert.interstitial.AdvertAdapter;
import com.drateno.advert.interstitial.AdvertInterstitialCallback;
import com.drateno.advert.interstitial.AdvertLoadCallback;
import com.drateno.common.util.AdvertLogger;

public class AdvertAdapterfacebook extends AdvertAdapter {

    /**
     * Holds the current ad. It is null before the first reload and after the ad is dismissed or
     * destroyed.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds the callback from the latest show. The display, dismiss and click events report to it.
     */
    private AdvertInterstitialCallback interstitialCallback;
    /**
     * Holds the callback from the latest reload. onAdLoaded and onError report to it.
     */
    private AdvertLoadCallback callback;

    @Override
    public String getAdvertCode() {
        return "FaceBook";
    }

    public AdvertAdapterfacebook() {
        super();
    }

    @Override public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Stored in a shared static field. Both reloadInterstitialAdvert and
        // showInterstitialAdvert check it before using it.
        FacebookConfig.interstitialId = AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_InterstitialAd, "FaceBook", "ad_facebook_sdk_key");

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
        // Releases the SDK object and clears the field. Later readiness checks then return false.
        if(interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }


    @Override
    public void reloadInterstitialAdvert(Activity activity, AdvertLoadCallback callback) {
        this.callback  =  callback;
        // The callback is stored before this check, so an empty id returns without loading and
        // without reporting anything.
        if(TextUtils.isEmpty(FacebookConfig.interstitialId)){
            AdvertLogger.error("Facebook  interstitialId  is null");
            return;
        }

        // The previous ad is destroyed before it is replaced, so an old object is never left
        // unreleased.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd(activity, FacebookConfig.interstitialId);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Before any reload, or after a dismiss or destroy, there is no ad to ask, so this returns
        // false.
        if (interstitialAd==null) {
            return false;
        }
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void showInterstitialAdvert(Activity activity, AdvertInterstitialCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;

        // An empty id is reported to the show callback as 2 with this log message, the same code
        // used for an ad that is not ready.
        if(TextUtils.isEmpty(FacebookConfig.interstitialId)){
            AdvertLogger.error("Facebook  interstitialId  is null");
            this.interstitialCallback.onResult(2, "Facebook  interstitialId  is null", getAdvertCode());
            return;
        }

        // The SDK's own loaded state decides the show. The load callback results play no part in
        // it.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            if (this.interstitialCallback != null) {
                this.interstitialCallback.onResult(2, "未成功预加载", getAdvertCode());
            }
        }

    }


    /**
     * One listener instance is shared by every ad object that reloadInterstitialAdvert creates.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // 广告已展示
            if (interstitialCallback != null) {
                interstitialCallback.onResult(4, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // 广告展示结束
            if (interstitialCallback != null) {
                interstitialCallback.onResult(0, getAdvertCode());
            }

            // 释放资源, only while the dismissed ad is still the current one: a reload during the
            // show has replaced it, and onDestroy has released it.
            if (interstitialAd == ad) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // 广告加载错误
            AdvertLogger.error("Advert 异常码： "+adError.getErrorCode()+" 错误信息："+adError.getErrorMessage());
            // Reports 0 to the load callback. interstitialAd is not cleared here, so the next
            // reload destroys it.
            if (callback != null) {
                callback.onResult(0, getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // 广告加载完成
            if (callback != null) {
                callback.onResult(1, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // 当检测到用户点击了广告时调用
            if (interstitialCallback != null) {
                interstitialCallback.onResult(2, getAdvertCode());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // 当广告已展示并记录印象时调用
        }
    };
}
