/*
 * Builds the per-game REST endpoints from a host, the fixed "/v2/" path and the game key, plus the
 * JSON body of the init call. The host is read from the static fields once, inside create, so
 * later changes to baseUrl or sandboxUrl leave configs that were already built untouched.
 */
package com.drateno.analytics.ga;

import android.os.Build;

import com.drateno.common.util.AdvertLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where GaAnalytics sends its data (REST API v2) and what its init request carries.
 */
public class GaConfig {

    /** The collector's host; point it elsewhere (e.g. a local collector) before GaAnalytics.init. */
    public static String baseUrl = "https://api.gameanalytics.com";
    /** The host used when create is asked for the sandbox. */
    public static String sandboxUrl = "https://sandbox-api.gameanalytics.com";

    private final String gameUrl;

    private GaConfig(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    /** secretKey is not kept: GaAnalytics signs its requests with it itself. */
    public static GaConfig create(String gameKey, String secretKey, boolean sandbox) {
        // Example: gameKey "k" without sandbox gives baseUrl + "/v2/k"; getInitUrl then appends
        // "/init" and getEventsUrl appends "/events".
        return new GaConfig((sandbox ? sandboxUrl : baseUrl) + "/v2/" + gameKey);
    }

    /** The init request's JSON body, "" if it cannot be built. */
    public String getInitData() {
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            // Build.VERSION.RELEASE is the user-visible version text, so this reads e.g. "android
            // 13".
            data.put("os_version", "android " + Build.VERSION.RELEASE);
            data.put("sdk_version", "rest api v2");
            return data.toString();
        } catch (JSONException e) {
            AdvertLogger.error("GaConfig, cannot build the init data: " + e.getMessage());
            return "";
        }
    }

    public String getInitUrl() {
        return gameUrl + "/init";
    }

    public String getEventsUrl() {
        return gameUrl + "/events";
    }
}
