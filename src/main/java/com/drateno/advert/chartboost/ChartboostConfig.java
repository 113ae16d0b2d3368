/*
 * Holds the Chartboost app id and signature that ChartboostAdapter.init fills from online config.
 */
package com.drateno.advert.chartboost;

public class ChartboostConfig {

    public static String appId = "";
    public static String appSignature = "";
}
