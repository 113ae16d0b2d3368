/*
 * Turns raw strings from the online ad config into typed values for the ad code. The three switch
 * checks treat a format as enabled only when its value, trimmed and lowercased, is "on". The
 * interval getters parse whole seconds into milliseconds and fall back to a default when the value
 * is empty or not a number. The name and weight getters pick the platform for an ad format,
 * replace full-width commas, remove spaces and split the result on commas into arrays.
 */
package com.drateno.advert.util;

import android.text.TextUtils;

import com.drateno.advert.entity.AdConstants.AdFormat;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.onlineconfig.AdConfig.AdPlatform;
import com.drateno.common.util.AdvertLogger;

import java.util.Locale;

public class OnlineConfigUtils {

    public static boolean isInterstitialEnabled() {

        String value = AdConfig.getSwitch(AdPlatform.Platform_InterstitialAd);
        // Example: " On " becomes "on" and enables the format, while "1", "true" or an empty value
        // leave it disabled.
        if (!TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    public static boolean isVideoEnabled() {

        String value = AdConfig.getSwitch(AdPlatform.Platform_VideoAd);
        if (!TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    public static boolean isBannerEnabled() {

        String value = AdConfig.getSwitch(AdPlatform.Platform_BannerAd);
        if (!TextUtils.isEmpty(value) && "on".equals(value.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    public static long getInterstitialIntervalMs() {
        // The result is zero when the value is empty or not a valid long, e.g. "30" gives 30000
        // but "30s" falls back to 0.
        long defaultValue = 0l;
        String intervalString = AdConfig.getShowInterval(AdPlatform.Platform_InterstitialAd);
        if (!TextUtils.isEmpty(intervalString)) {
            try {
                long seconds = Long.parseLong(intervalString);
                // Negative seconds pass through, so "-5" becomes -5000.
                return seconds * 1000l;
            } catch (NumberFormatException e) {
                AdvertLogger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static long getBannerIntervalMs() {
        // Banner refresh defaults to 30 seconds; "45" gives 45000, while "abc" or an empty value
        // gives 30000.
        long defaultValue = 30000l;
        String intervalString = AdConfig.getRefreshInterval(AdPlatform.Platform_BannerAd);
        if (!TextUtils.isEmpty(intervalString)) {
            try {
                long seconds = Long.parseLong(intervalString);
                return seconds * 1000l;
            } catch (NumberFormatException e) {
                AdvertLogger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String[] getPlatformNames(AdFormat format) {
        // Stays null for any other format, which leads to the empty array below.
        String names = null;
        if (format == AdFormat.Interstitial) {
            // Names are lowercased, e.g. "Chartboost" becomes "chartboost", so callers should
            // compare against lowercase names.
            names = AdConfig.getPlatformNames(AdPlatform.Platform_InterstitialAd).toLowerCase(Locale.getDefault());
        } else if (format == AdFormat.Video) {
            names = AdConfig.getPlatformNames(AdPlatform.Platform_VideoAd).toLowerCase(Locale.getDefault());
        } else if (format == AdFormat.Banner) {
            names = AdConfig.getPlatformNames(AdPlatform.Platform_BannerAd).toLowerCase(Locale.getDefault());
        }

        if (!TextUtils.isEmpty(names)) {
            // Swaps the full-width comma for an ASCII one and removes spaces, so "a， b" splits
            // into a and b.
            names = names.replaceAll("，", ",");
            names = names.replaceAll(" ", "");
            // split drops trailing empty strings but keeps inner ones, so "a,,b" yields three
            // entries with an empty middle one.
            return names.split(",");
        } else {
            return new String[0];
        }
    }

    public static float[] getPlayWeights(AdFormat format) {
        String weightString = null;

        if (format == AdFormat.Interstitial) {
            weightString = AdConfig.getWeights(AdPlatform.Platform_InterstitialAd);

        } else if (format == AdFormat.Video) {
            weightString = AdConfig.getWeights(AdPlatform.Platform_VideoAd);

        } else if (format == AdFormat.Banner) {
            weightString = AdConfig.getWeights(AdPlatform.Platform_BannerAd);

        }

        // An empty value, or the text null in any letter case, means no weights.
        if (TextUtils.isEmpty(weightString) ||
                "null".equals(weightString.toLowerCase(Locale.getDefault()))) {
            return new float[0];
        }

        weightString = weightString.replaceAll("，", ",");
        weightString = weightString.replaceAll(" ", "");
        // Example: "5， 3,x" becomes "5,3,x" and yields 5.0, 3.0 and 0.0, since x fails to parse.
        String[] weightArray = weightString.split(",");

        // A value of only commas, such as ",,", splits into a zero-length array and takes the
        // empty return below.
        if (weightArray != null && weightArray.length > 0) {
            float[] weights = new float[weightArray.length];
            for (int i = 0; i < weightArray.length; i++) {
                try {
                    weights[i] = Float.parseFloat(weightArray[i]);

                } catch (NumberFormatException e) {
                    AdvertLogger.debug("YOnlineConfigUtils, 获取广告的播放量未获取到，默认为0");
                    // A bad entry counts as zero weight instead of being dropped, so the array
                    // length still equals the number of split entries.
                    weights[i] = 0f;

                }
            }

            return weights;
        }

        return new float[0];
    }

}
