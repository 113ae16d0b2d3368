/*
 * Holds the Kuaishou app id and banner and interstitial slot ids, each initially empty.
 */
package com.drateno.advert.kuaishou;

public class KuaishouConfig {

    public static String appId = "";
    public static String bannerSlotId = "";
    public static String interstitialSlotId = "";
}
