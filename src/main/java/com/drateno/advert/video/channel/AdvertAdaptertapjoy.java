/*
 * Adapts the Tapjoy placement API to the shared video-advert interface under the advert code
 * "Tapjoy". Connection and lifecycle are delegated to TapjoyAdapter. This class builds its
 * placement in onConnectSuccess once TapjoyAdapter reports connected, then requests content on
 * each reload. onContentReady sets isReady and reports 1 to the ReloadCallback, and a request
 * failure reports 2. showVideoAdvert plays only when both the placement and isReady say content is
 * ready. Show and video-start events are reported to the stored VideoCallback as 4, dismiss as 0
 * and video completion as 5.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.drateno.advert.tapjoy.TapjoyAdapter;
import com.drateno.advert.tapjoy.TapjoyConfig;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.VideoCallback;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.common.util.AdvertLogger;

/**
 * Tapjoy rewarded video adapter. The placement is built once, lazily, after TapjoyAdapter reports
 * a connection.
 */
public class AdvertAdaptertapjoy extends VideoAdapter {

    private boolean isInitSuccess = false;
    private VideoCallback callback;
    private ReloadCallback reloadCallback;
    /**
     * isConnect limits the placement setup in onConnectSuccess to one run; isReady is set by
     * onContentReady and cleared by each show and by a completed video.
     */
    private boolean isConnect, isReady;

    /**
     * Null until onConnectSuccess runs while TapjoyAdapter is connected.
     */
    private TJPlacement directPlayPlacement;

    private TJPlacementListener videoListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            AdvertLogger.debug("Tapjoy  onRequestSuccess");
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError tjError) {
            AdvertLogger.debug("Tapjoy  onRequestFailure");

            // A failure reports 2 but leaves isReady as it was.
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(2, getAdvertCode());
            }
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            AdvertLogger.debug("Tapjoy  onContentReady");
            isReady = true;
            if (reloadCallback != null) {
                reloadCallback.onReloadResult(1, getAdvertCode());
            }
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            AdvertLogger.debug("Tapjoy  onContentShow");
            if (callback != null) {
                // Event 4 is also sent by the video listener's onVideoStart, so one show can
                // report it from both paths.
                callback.onVideoEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
            AdvertLogger.debug("Tapjoy  onContentDismiss");
            if (callback != null) {
                callback.onVideoEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String productId) {
            AdvertLogger.debug("Tapjoy  onPurchaseRequest");
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String itemId, int quantity) {
            AdvertLogger.debug("Tapjoy  onRewardRequest");
        }
    };

    @Override
    public void showVideoAdvert(final Activity activity, final VideoCallback callback) {
        this.callback = callback;
        // The readiness check and showContent run on the UI thread; the error path passes the
        // literal advert code.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (directPlayPlacement != null && directPlayPlacement.isContentReady() && isReady) {
                    directPlayPlacement.showContent();
                } else {
                    callback.onVideoError(2, "未成功预加载", "Tapjoy");
                }
            }
        });
        // Any later show needs a fresh onContentReady from a new reload before it can pass the
        // isReady check.
        isReady = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback callback) {
        this.reloadCallback = callback;
        // Without a placement id nothing is set up or requested, and the stored reload callback
        // gets no result.
        if (TextUtils.isEmpty(TapjoyConfig.videoPlacementId)) {
            AdvertLogger.error("AdvertAdapterTapjoy, placementVideo is null");
            return;
        }
        // Setup is retried on each reload until TapjoyAdapter reports connected.
        onConnectSuccess();
        // The onConnectSuccess call above builds directPlayPlacement once TapjoyAdapter is
        // connected; content is requested only while Tapjoy itself reports connected.
        if (Tapjoy.isConnected()) {
            directPlayPlacement.requestContent();
        } else {
            AdvertLogger.debug("Tapjoy SDK must finish connecting before requesting content.");
        }
    }

    private void onConnectSuccess() {
        // The body runs at most once, because isConnect is set at its end; later calls only
        // re-check the two flags.
        if (TapjoyAdapter.getInstance().connected && !isConnect) {
            AdvertLogger.debug("AdvertAdapterTapjoy, video onConnectSuccess");
            directPlayPlacement = Tapjoy.getPlacement(TapjoyConfig.videoPlacementId, videoListener);
            directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
                @Override
                public void onVideoStart(TJPlacement placement) {
                    AdvertLogger.debug("Tapjoy Video has started has started for: " + placement.getName());
                    if (callback != null) {
                        callback.onVideoEvent(4, getAdvertCode());
                    }
                }

                @Override
                public void onVideoError(TJPlacement placement, String error) {
                    AdvertLogger.debug("Tapjoy Video error: " + error + " for " + placement.getName());
                }

                @Override
                public void onVideoComplete(TJPlacement placement) {
                    AdvertLogger.debug("Tapjoy Video has completed for: " + placement.getName());
                    if (callback != null) {
                        callback.onVideoEvent(5, getAdvertCode());
                        // A completed video clears isReady together with sending event 5.
                        isReady = false;
                    }
                }
            });
            // Registers a currency listener that ignores the currency name and amount.
            Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
                @Override
                public void onEarnedCurrency(String currencyName, int amount) {

                }
            });
            isConnect = true;
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isReady;
    }

    @Override
    public String getAdvertCode() {
        return "Tapjoy";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Session setup is left to TapjoyAdapter; onResume starts the session and onPause stops it
        // through the same singleton.
        TapjoyAdapter.getInstance().init(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        TapjoyAdapter.getInstance().start(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TapjoyAdapter.getInstance().stop(activity);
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
}
