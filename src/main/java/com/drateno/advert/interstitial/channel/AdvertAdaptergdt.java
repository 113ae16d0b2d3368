/*
 * Wraps the GDT InterstitialAD object behind the AdvertAdapter contract. onCreate copies the app
 * id and placement id from AdConfig into static GdtConfig fields, and reloadInterstitialAdvert
 * builds the ad from those fields on its first call, so onCreate must run first. Load results
 * reach the stored AdvertLoadCallback through adListener, which also sets isLoaded.
 * showInterstitialAdvert uses that flag and clears it on every call, so each successful load
 * serves at most one show. Show-side events go to the AdvertInterstitialCallback saved by the most
 * recent show call.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.onlineconfig.AdConfig.AdPlatform;
import com.drateno.advert.interstitial.AdvertAdapter;
import com.drateno.advert.interstitial.AdvertInterstitialCallback;
import com.drateno.advert.interstitial.AdvertLoadCallback;
import com.drateno.advert.gdt.GdtConfig;
import com.drateno.common.util.AdvertLogger;

public class AdvertAdaptergdt extends AdvertAdapter {

    /**
     * Set only by onADReceive; cleared by onNoAD, onADClosed, every show call and the start of
     * every reload.
     */
    private boolean isLoaded = false;
    private AdvertLoadCallback callback;

    private AbstractInterstitialADListener adListener = new AbstractInterstitialADListener() {
        @Override
        public void onADReceive() {
            isLoaded = true;
            AdvertLogger.debug("Advert, Gdt Interstitial onADReceive ... ");
            // Load results: 1 loaded, 0 failed.
            if (callback != null)
                callback.onResult(1, getAdvertCode());
        }

        @Override
        public void onNoAD(AdError adError) {
            isLoaded = false;
            AdvertLogger.error("Advert, Gdt Interstitial onNoAD ... ");
            if (callback != null)
                callback.onResult(0, getAdvertCode());
        }

        @Override
        public void onADClosed() {
            AdvertLogger.debug("Advert Gdt onAdClose ...");
            isLoaded = false;
            // The close result is reported one second later, on the looper of the thread that runs
            // onADClosed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (interstitialCallback != null)
                        interstitialCallback.onResult(0, getAdvertCode());
                }

            }, 1000);
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClicked() {
            if (interstitialCallback != null)
                interstitialCallback.onResult(2, getAdvertCode());
        }

        @Override
        public void onADOpened() {
            AdvertLogger.debug("Advert Gdt onADOpened ...");
            if (interstitialCallback != null)
                interstitialCallback.onResult(4, getAdvertCode());
        }

        @Override
        public void onADExposure() {
        }
    };

    private AdvertInterstitialCallback interstitialCallback;

    @Override
    public String getAdvertCode() {
        return "gdt";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        GdtConfig.interstitialPosId = AdConfig.getConfigValue(AdPlatform.Platform_InterstitialAd, "gdt", "ad_gdt_interstitial_id");
        GdtConfig.appId = AdConfig.getConfigValue(AdPlatform.Platform_InterstitialAd, "gdt", "ad_gdt_app_id");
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

    @Override
    public void showInterstitialAdvert(Activity activity, AdvertInterstitialCallback callback) {
        AdvertLogger.debug("Advert, showIntersititalAdvert , Gdt");
        this.interstitialCallback = callback;
        // Shows only when a load has been received since the last reload or show; otherwise the
        // three-argument callback reports code 2 with a message string.
        if (iad != null && isLoaded) {
            iad.show();
        } else {
            if (interstitialCallback != null)
                interstitialCallback.onResult(2, "未成功预加载", getAdvertCode());
        }
        // Cleared even after a real show, so interstitialAdvertIsLoaded stays false until the next
        // reload succeeds.
        isLoaded = false;
    }

    private InterstitialAD iad;

    @Override
    public void reloadInterstitialAdvert(Activity activity, AdvertLoadCallback callback) {
        this.callback = callback;
        isLoaded = false;
        // The ad object is created once, with the first reload's activity and the GdtConfig ids
        // current at that moment; later id changes do not reach it.
        if (iad == null) {
            iad = new InterstitialAD(activity, GdtConfig.appId, GdtConfig.interstitialPosId);
        }
        // The listener is attached again on every reload before loading, so results of this load
        // reach the callback stored just above.
        iad.setADListener(adListener);
        iad.loadAD();
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Reports only the local flag; the SDK is not asked.
        return isLoaded;
    }

}
