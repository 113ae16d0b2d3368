/*
 * Reads ad settings from the JSON text that OnlineConfig stores under each AdPlatform constant's
 * name, such as "Platform_BannerAd". Each call parses that text afresh, so a changed config is
 * seen at once.
 */
package com.drateno.advert.onlineconfig;

import com.drateno.config.OnlineConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one ad format's section of the online parameters. Every getter gives "" for what is
 * absent, never null.
 */
public class AdConfig {

    public enum AdPlatform {
        Platform_InterstitialAd, Platform_VideoAd, Platform_BannerAd
    }

    public static String getSwitch(AdPlatform platform) {
        // optString turns any non-null value into text, so a number 30 comes back as "30".
        return section(platform).optString("switch", "");
    }

    public static String getShowInterval(AdPlatform platform) {
        return section(platform).optString("show_interval", "");
    }

    public static String getRefreshInterval(AdPlatform platform) {
        return section(platform).optString("refresh_interval", "");
    }

    public static String getPlatformNames(AdPlatform platform) {
        return section(platform).optString("platform_names", "");
    }

    public static String getWeights(AdPlatform platform) {
        return section(platform).optString("weights", "");
    }

    /** The key inside the section's object named exactly name. */
    public static String getConfigValue(AdPlatform platform, String name, String key) {
        JSONObject channel = section(platform).optJSONObject(name);
        return channel == null ? "" : channel.optString(key, "");
    }

    /**
     * A missing entry reads as "{}", and text that isn't a JSON object gives an empty object, so
     * every getter falls back to "".
     */
    private static JSONObject section(AdPlatform platform) {
        try {
            return new JSONObject(OnlineConfig.getInstance().getValue(platform.name(), "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
