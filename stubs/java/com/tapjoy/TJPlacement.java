// Stand-in for the Tapjoy SDK (com.tapjoy): only the members this project calls.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        // The real SDK fetches content from its servers, but here any non-empty name succeeds at
        // once once connected.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(name) || !Tapjoy.isConnected()) {
                listener.onRequestFailure(this, new TJError(1, "not connected or placement name empty"));
                return;
            }
            contentReady = true;
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /** Plays the content to its end as if watched, then dismisses it; the content is spent. */
    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onContentShow(this);
            if (videoListener != null) {
                videoListener.onVideoStart(this);
                videoListener.onVideoComplete(this);
            }
            listener.onContentDismiss(this);
        });
    }
}
