/*
 * Holds the Baidu app id and banner and interstitial slot ids, each initially empty.
 */
package com.drateno.advert.baidu;

public class BaiduConfig {

    public static String appId = "";
    public static String bannerSlotId = "";
    public static String interstitialSlotId = "";
}
