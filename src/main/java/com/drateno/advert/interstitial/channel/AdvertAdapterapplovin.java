/*
 * Wraps AppLovin interstitials and holds at most one received ad at a time.
 * reloadInterstitialAdvert asks the AppLovin ad service for the next interstitial and registers
 * this adapter as the load listener. adReceived stores the ad and reports 1, and failedToReceiveAd
 * clears it and reports 0. showInterstitialAdvert renders the stored ad in a new dialog and clears
 * it, so each received ad is shown at most once. The adapter also listens for display, hide and
 * click events and forwards them as 4, 0 and 2.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.drateno.advert.interstitial.AdvertAdapter;
import com.drateno.advert.interstitial.AdvertInterstitialCallback;
import com.drateno.advert.interstitial.AdvertLoadCallback;

public class AdvertAdapterapplovin extends AdvertAdapter implements AppLovinAdClickListener,AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdVideoPlaybackListener{

	/**
	 * Holds the callback from the latest show. The display, hide and click events report to it.
	 */
	private AdvertInterstitialCallback interstitialCallback;
	/**
	 * Holds the callback from the latest reload. adReceived and failedToReceiveAd report to it.
	 */
	private AdvertLoadCallback callback;
	/**
	 * Null until the first adReceived call, and null again after a show or a failed load.
	 */
	private AppLovinAd currentAd;

	@Override
	public String getAdvertCode() {
		return "Applovin";
	}

	@Override public void onCreateApplication(Application application) {

	}

	@Override
	public void onCreate(Activity activity) {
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
	public void reloadInterstitialAdvert(Activity activity,AdvertLoadCallback callback) {
		this.callback = callback;
		// The SDK instance is taken from the application context, and this adapter receives the
		// load result through adReceived or failedToReceiveAd.
		AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
	}

	@Override
	public boolean interstitialAdvertIsLoaded(Activity activity) {
		// True while a received ad waits to be shown. Showing it or a failed reload clears currentAd.
		return currentAd != null;
	}


	@Override
	public void showInterstitialAdvert(Activity activity,AdvertInterstitialCallback interstitialCallback) {
		this.interstitialCallback = interstitialCallback;
		if (currentAd != null) {
			// A new dialog is created for each show. Attaching this adapter to it routes display,
			// hide and click events to interstitialCallback.
			final AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity),activity);
			interstitialAdDialog.setAdDisplayListener(this);
			interstitialAdDialog.setAdClickListener(this);
			interstitialAdDialog.setAdVideoPlaybackListener(this);
			interstitialAdDialog.showAndRender(currentAd);
			// The ad is cleared right after it is handed to the dialog. A second show without a
			// reload therefore falls to the else branch.
			currentAd = null;
		} else {
			// Reached when no ad has been received, or when the last one was already shown or its
			// load failed.
			interstitialCallback.onResult(2, "未成功预加载", getAdvertCode());
		}
	}


	@Override
	public void adReceived(AppLovinAd ad) {
		// Kept for showInterstitialAdvert; a later adReceived replaces it.
		currentAd = ad;
		if (callback!=null) {
			callback.onResult(1, getAdvertCode());
		}
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		currentAd = null;
		if (callback!=null) {
			callback.onResult(0, getAdvertCode());
		}
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd ad) {

	}

	@Override
	public void videoPlaybackEnded(AppLovinAd ad,double percentViewed,boolean fullyWatched) {
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {
		// Reports 4 when the dialog displays the ad.
		if (interstitialCallback != null) {
			interstitialCallback.onResult(4, getAdvertCode());
		}
	}

	@Override
	public void adHidden(AppLovinAd ad) {
		// Reports 0 when the ad is hidden.
		if (interstitialCallback != null) {
			interstitialCallback.onResult(0, getAdvertCode());
		}
	}

	@Override
	public void adClicked(AppLovinAd ad) {

		if (interstitialCallback != null) {
			// Reports 2 when the ad is clicked.
			interstitialCallback.onResult(2, getAdvertCode());
		}
	}
}
