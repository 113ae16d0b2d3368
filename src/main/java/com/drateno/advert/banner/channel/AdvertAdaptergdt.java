/*
 * Banner channel "gdt": onCreate reads the app id and banner position id from the banner config's
 * "gdt" object into GdtConfig, and the first showBanner builds a BannerView from them inside a
 * full-screen FrameLayout added over the activity's content. Later shows reuse that view, apply
 * the new gravity and load a fresh ad. The BannerADListener turns GDT's results into
 * BannerCallback codes for whichever callback the latest show passed. removeBanner detaches and
 * destroys the view so the next show builds a new one.
 */
package com.drateno.advert.banner.channel;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.gdt.GdtAdapter;
import com.drateno.advert.gdt.GdtConfig;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.onlineconfig.AdConfig.AdPlatform;
import com.drateno.common.util.AdvertLogger;

/**
 * Banner adapter for the "gdt" channel: a GDT BannerView in a FrameLayout laid over the
 * activity's content.
 */
public class AdvertAdaptergdt extends BannerAdapter {

    /**
     * Full-screen holder whose FrameLayout gravity places the banner; it is non-null exactly while
     * bannerView is.
     */
    private FrameLayout container;
    private BannerView bannerView;
    /**
     * Replaced on every showBanner, so the listener reports only to the most recent caller.
     */
    private BannerCallback callback;

    private BannerADListener adListener = new BannerADListener() {
        @Override
        public void onADReceive() {
            AdvertLogger.debug("Advert, Gdt Banner onADReceive ... ");
            // Event 4 marks a received ad; nothing is reported until a show has set a callback.
            if (callback != null)
                callback.onBannerEvent(4, getAdvertCode());
        }

        @Override
        public void onNoAD(AdError adError) {
            AdvertLogger.error("Advert, Gdt Banner onNoAD ... " + adError.getErrorMsg());
            // GDT's own error code and message pass through unchanged, so codes here are GDT's,
            // not the SDK's 2.
            if (callback != null)
                callback.onBannerError(adError.getErrorCode(), adError.getErrorMsg(), getAdvertCode());
        }

        @Override
        public void onADClicked() {
            if (callback != null)
                callback.onBannerEvent(2, getAdvertCode());
        }

        @Override
        public void onADClosed() {
            if (callback != null)
                callback.onBannerEvent(0, getAdvertCode());
        }
    };

    @Override
    public String getAdvertCode() {
        return "gdt";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        // Runs before onCreate in AdvertHelper's start-up order.
        GdtAdapter.getInstance().init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        // Missing entries give "" rather than null, so the BannerView is later built with empty
        // ids instead of failing here; these must be read before the first showBanner.
        GdtConfig.appId = AdConfig.getConfigValue(AdPlatform.Platform_BannerAd, "gdt", "ad_gdt_app_id");
        GdtConfig.bannerPosId = AdConfig.getConfigValue(AdPlatform.Platform_BannerAd, "gdt", "ad_gdt_banner_id");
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

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Tears the banner down with the activity, so no BannerView outlives the activity that
        // holds it.
        removeBanner(activity);
    }

    @Override
    public void showBanner(Activity activity, int align, BannerCallback callback) {
        this.callback = callback;
        // Only the first show after creation or removal builds the views; refresh calls skip
        // straight to the steps below.
        if (bannerView == null) {
            bannerView = new BannerView(activity, GdtConfig.appId, GdtConfig.bannerPosId);
            bannerView.setADListener(adListener);
            container = new FrameLayout(activity);
            container.addView(bannerView);
            // MATCH_PARENT makes the container cover the whole content area, so the banner's
            // gravity is measured against the screen.
            activity.addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // align becomes the FrameLayout gravity; for example Gravity.BOTTOM |
        // Gravity.CENTER_HORIZONTAL puts the wrap-sized banner at the bottom centre.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, align));
        // Undoes a previous hideBanner, which only sets GONE.
        bannerView.setVisibility(View.VISIBLE);
        // Called on every show, so each refresh from AdvertHelper requests a new ad into the same
        // view.
        bannerView.loadAD();
    }

    @Override
    public void hideBanner(Activity activity) {
        if (bannerView != null)
            bannerView.setVisibility(View.GONE);
    }

    @Override
    public void removeBanner(Activity activity) {
        // Returning early makes a repeated removal, or one before any show, do nothing.
        if (bannerView == null)
            return;
        ((ViewGroup) container.getParent()).removeView(container);
        bannerView.destroy();
        bannerView = null;
        container = null;
    }
}
