/*
 * Serves AdMob interstitials from up to four ad unit ids, each held in its own slot. onCreate
 * reads the ids, drops the empty ones, builds one AdRequest with Facebook, Tapjoy and AppLovin
 * extras, and creates one InterstitialAd per remaining id. reloadInterstitialAdvert asks every
 * slot that is not yet loaded to load. Each slot's listener sets that slot's flag in slotLoaded on
 * load and reports to the shared load callback. showInterstitialAdvert shows the first slot whose
 * flag is set and clears that flag, and interstitialAdvertIsLoaded is true when any flag is set.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.applovin.mediation.AppLovinExtrasBundleBuilder;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.tapjoy.TapjoyAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.admobadapters.GADIronSourceUtils;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.platform.admob.AdmobValidator;
import com.drateno.advert.interstitial.AdvertAdapter;
import com.drateno.advert.interstitial.AdvertInterstitialCallback;
import com.drateno.advert.interstitial.AdvertLoadCallback;
import com.drateno.common.util.AdvertLogger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * AdMob interstitial adapter that keeps several ad units side by side. interstitialAds, slotLoaded
 * and keys are parallel lists, so index i in each refers to the same ad unit.
 */
public class AdvertAdapteradmob extends AdvertAdapter {

	/**
	 * Holds one ad per configured id, in slot order. onCreate fills it; it stays null if no id is
	 * set, and the keys guards in the public methods keep it from being read then.
	 */
	private ArrayList<InterstitialAd> interstitialAds;
	/**
	 * Built once in onCreate and reused for every load of every slot.
	 */
	private AdRequest adRequest;
	private ArrayList<String> keys;

	/**
	 * Holds the callback from the latest show. Every slot's listener reports to it, so events from
	 * any slot reach whichever caller showed last.
	 */
	private AdvertInterstitialCallback interstitialCallback;
	/**
	 * Holds the callback from the latest reload. Every slot reports its load result here, so one
	 * reload of three slots can produce up to three onResult calls.
	 */
	private AdvertLoadCallback callback;
	/**
	 * Number of ad units. onCreate sets it to keys.size(), the number of configured ids (at most
	 * 4), and it is 0 before that.
	 */
	int ads = 0;
    public ArrayList<Boolean> slotLoaded;

	@Override
	public String getAdvertCode() {
		return "AdMob";
	}

	public AdvertAdapteradmob() {
		super();
	}

	@Override
	public void reloadInterstitialAdvert(Activity activity, AdvertLoadCallback callback) {
	    this.callback = callback;
        if (keys == null || keys.size() == 0) {
		    AdvertLogger.error("Admob  APPID  is null");
		    return;
        }

        // reloadAdvert skips a slot whose ad already reports loaded, so a ready ad is kept and not
        // replaced by a new request.
        for (int i = 0; i < ads; i++) {
            AdvertLogger.info("admob  请求第  " + (i + 1) + " 个广告位");
            reloadAdvert(interstitialAds.get(i));
        }
	}

	@Override
	public boolean interstitialAdvertIsLoaded(Activity activity) {
        if (keys == null || keys.size() == 0) {
            AdvertLogger.error("Admob  APPID  is null");
            return false;
        }
		// Returns true at the first set flag. For example, flags [false, true, false] return true
		// at index 1.
		return reloadAdvertForAll(interstitialAds);
	}

	@Override
	public void showInterstitialAdvert(Activity activity, AdvertInterstitialCallback interstitialCallback) {
	    this.interstitialCallback = interstitialCallback;

        if(keys == null || keys.size() == 0){
            AdvertLogger.error("Admob  APPID  is null");
            interstitialCallback.onResult(2, "未成功预加载", getAdvertCode());
            return;
        }

        // Checks slots in order and shows the first ready one, so lower slots win. With ads = 3
        // and flags [false, false, true], slots 0 and 1 only log and slot 2 is shown.
        for (int i = 0; i >= 0 && i < ads; i++) {
            AdvertLogger.info("admob  展示第  "+(i + 1)+" 个广告位");
            if(isLoaded(interstitialAds.get(i), i)){
                interstitialAds.get(i).show();
                // Clearing the flag stops the shown ad from counting as ready again until the
                // slot's next onAdLoaded.
                slotLoaded.set(i, false);
                break;
            }else {
                AdvertLogger.info("admob第" + (i + 1) + "个广告位广告预加载失败");
            }
            // Failure is reported once, after the last slot is checked. A successful show breaks
            // out before this check, so it never reports failure as well.
            if (i == ads - 1) {
                interstitialCallback.onResult(2, "未成功预加载", getAdvertCode());
            }
        }
	}

	@Override
	public void validateAdsAdapter(Activity activity) {
		AdmobValidator.getInstance().init(activity);
	}

	@Override public void onCreateApplication(Application application) {

	}

	@Override
	public void onCreate(Activity activity) {

	    slotLoaded = new ArrayList<>();
        keys = new ArrayList<>();
        keys.add(AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_InterstitialAd, "AdMob", "ad_admob_interstitial_id1")); //广告位1
        keys.add(AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_InterstitialAd, "AdMob", "ad_admob_interstitial_id2")); //广告位2
        keys.add(AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_InterstitialAd, "AdMob", "ad_admob_interstitial_id3")); //广告位3
        keys.add(AdConfig.getConfigValue(AdConfig.AdPlatform.Platform_InterstitialAd, "AdMob", "ad_admob_interstitial_id4")); //广告位4
        // Unset ids are dropped, so no slot gets an empty unit id and none set leaves keys empty.
        keys.removeAll(Collections.singleton(""));
        // The slot count is taken after the empty ids are removed. Ids "a", "", "b", "" leave 2
        // slots.
        ads = keys.size();

        // With no ids, the method returns before adRequest and interstitialAds are created.
        if(keys == null || keys.size() == 0) {
            AdvertLogger.error("Admob  APPID  is null");
            return;
        }

        AdvertLogger.debug("Admob Keys : "+keys);

        //applovin 初始化
        AppLovinSdk.initializeSdk(activity);

        Bundle facebookExtras = new FacebookAdapter.FacebookExtrasBundleBuilder()
                .setNativeAdChoicesIconExpandable(false)
                .build();
        Bundle tapjoyExtras = new TapjoyAdapter.TapjoyExtrasBundleBuilder()
                .setDebug(true)
                .build();
        Bundle applovinExtras = new AppLovinExtrasBundleBuilder()
                .setMuteAudio(true)
                .build();

        // Each extras bundle is keyed by its mediation adapter class, so each network gets its own
        // settings with every request.
        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class, facebookExtras)
                .addNetworkExtrasBundle(TapjoyAdapter.class, tapjoyExtras)
                .addNetworkExtrasBundle(ApplovinAdapter.class, applovinExtras)
                .build();

        interstitialAds = new ArrayList<>();

        // Slots must be created in index order, because initAdmob inserts into slotLoaded at position
        // i and appends to interstitialAds.
        for (int i = 0; i < ads; i++) {
            AdvertLogger.info("admob  初始化第  " + (i + 1) + " 广告  key: " + keys.get(i));
            initAdmob(activity, i);
        }
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
        // Passes the resume and pause events on to the IronSource mediation helper.
        GADIronSourceUtils.onActivityResumed(activity);
	}

	@Override
	public void onPause(Activity activity) {
        GADIronSourceUtils.onActivityPaused(activity);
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

    public void reloadAdvert(InterstitialAd mInterstitialAd) {

        // This uses the SDK's own isLoaded rather than slotLoaded, so a load is skipped only while
        // the SDK still holds an ad that has not been shown.
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public boolean reloadAdvertForAll(ArrayList<InterstitialAd> mInterstitialAd) {

        // The index goes to isLoaded, so the answer comes from slotLoaded at that position and not
        // from the ad objects.
        for (int i = 0; i < mInterstitialAd.size(); i++) {
            if (isLoaded(mInterstitialAd.get(i), i)) {
                AdvertLogger.info("admob  第  "+(i+1)+" 广告位有广告");
                return true;
            }
        }
        return false;
    }

    /**
     * Readiness comes from the slotLoaded flag at this index; the ad object passed in is not
     * consulted.
     */
    public boolean isLoaded(InterstitialAd mInterstitialAd, int number) {
        return slotLoaded.get(number);
    }

    private void initAdmob(final Activity activity, final int number){

        // A slot starts as not loaded. Because slots are created in order 0 to n-1, inserting at
        // index number has the same effect as appending.
        slotLoaded.add(number, false);
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(keys.get(number));
        // The listener captures number, so load events update only this slot's flag. Show and load
        // reports go to the shared callback fields.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (interstitialCallback != null) {
                    interstitialCallback.onResult(0, getAdvertCode());
                }
            }

            @Override
            public void onAdFailedToLoad(int adErrorCode) {
                AdvertLogger.info("Advert, Admob Interstitial onAdFailedToLoad, adErrorCode = "+adErrorCode);

                // A failed load leaves the slot's flag as it was. It reports 0 to the load
                // callback.
                if (callback != null) {
                    callback.onResult(0, getAdvertCode());
                }
            }

            @Override
            public void onAdOpened() {
                if (interstitialCallback != null) {
                    interstitialCallback.onResult(4, getAdvertCode());
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (interstitialCallback != null) {
                    interstitialCallback.onResult(2, getAdvertCode());
                }
            }

            @Override
            public void onAdLoaded() {
                AdvertLogger.info("Advert, AdMob Interstitial onAdLoaded ... ");
                slotLoaded.set(number, true);

                if (callback != null) {
                    callback.onResult(1, getAdvertCode());
                }
            }
        });
        interstitialAds.add(interstitialAd);
    }

}
