// Stand-in for the AppLovin SDK (com.applovin.adview): only the members this project calls.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /** The preload carries no id, so it always fills. */
    public void preload(AppLovinAdLoadListener listener) {
        // Always fills after one main-looper turn here; AppLovin loads over the network and may
        // report failedToReceiveAd.
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = new AppLovinAd();
            listener.adReceived(ad);
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /** Plays the preloaded ad to its end as if watched, then hides it; the ad is spent. */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener videoListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        final Map<String, String> reward = new HashMap<>();
        reward.put("currency", "coins");
        reward.put("amount", "1");
        // The user here always watches to the end and is rewarded.
        new Handler(Looper.getMainLooper()).post(() -> {
            displayListener.adDisplayed(shown);
            videoListener.videoPlaybackBegan(shown);
            videoListener.videoPlaybackEnded(shown, 100, true);
            rewardListener.userRewardVerified(shown, reward);
            displayListener.adHidden(shown);
        });
    }

    /**
     * Does nothing here.
     */
    public void dismiss() {
    }
}
