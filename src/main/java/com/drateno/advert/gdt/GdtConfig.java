/*
 * Holds the Gdt app id and banner and interstitial position ids, each initially empty.
 */
package com.drateno.advert.gdt;

public class GdtConfig {
    public static String appId = "";
    public static String bannerPosId = "";
    public static String interstitialPosId = "";
}
