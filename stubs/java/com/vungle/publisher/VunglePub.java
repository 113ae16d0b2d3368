// Stand-in for the Vungle SDK (com.vungle.publisher): only the members this project calls.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private final Set<String> playable = new HashSet<>();
    private VungleAdEventListener[] eventListeners = {};
    private boolean initialized;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String[] placementIds, VungleInitListener listener) {
        // Init succeeds here without contacting any server, unlike the real SDK; the context is
        // ignored.
        final boolean ok = !TextUtils.isEmpty(appId) && placementIds != null && placementIds.length > 0;
        post(() -> {
            if (ok) {
                initialized = true;
                listener.onSuccess();
            } else {
                listener.onFailure(new IllegalArgumentException("app id or placement ids empty"));
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void clearAndSetEventListeners(VungleAdEventListener... listeners) {
        eventListeners = listeners;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void loadAd(String placementId) {
        // The real SDK downloads the ad before updating availability, while this stub marks it
        // playable at once.
        final boolean fill = initialized && !TextUtils.isEmpty(placementId);
        post(() -> {
            if (fill) {
                playable.add(placementId);
            }
            for (VungleAdEventListener l : eventListeners) {
                l.onAdAvailabilityUpdate(placementId, fill);
            }
        });
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    /** Plays the loaded ad to its end as if watched; it is spent until the next load. */
    public void playAd(String placementId, Object adConfig) {
        // The adConfig argument is ignored, and every played ad reports a successful view with no
        // call-to-action click.
        final boolean loaded = playable.remove(placementId);
        post(() -> {
            for (VungleAdEventListener l : eventListeners) {
                if (loaded) {
                    l.onAdStart(placementId);
                    l.onAdEnd(placementId, true, false);
                } else {
                    l.onUnableToPlayAd(placementId, "no ad loaded");
                }
            }
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
