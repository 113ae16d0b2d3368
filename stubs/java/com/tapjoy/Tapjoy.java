// Stand-in for the Tapjoy SDK (com.tapjoy): only the members this project calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setActivity(Activity activity) {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, String> flags,
                               TJConnectListener listener) {
        // Connecting here needs only a non-empty key; the context and flags are ignored and no
        // server is contacted, unlike the real SDK.
        final boolean ok = !TextUtils.isEmpty(sdkKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = ok;
            if (ok) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    /** The stand-in pays no currency, so this listener is never called. */
    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
