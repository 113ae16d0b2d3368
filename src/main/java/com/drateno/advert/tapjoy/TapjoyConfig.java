/*
 * Process-wide Tapjoy keys held in plain static fields, so every reader sees whatever value was
 * last assigned.
 */
package com.drateno.advert.tapjoy;

/**
 * Filled by TapjoyAdapter.init from online config; empty until then.
 */
public class TapjoyConfig {

    public static String appKey = "";
    public static String videoPlacementId = "";
    public static String interstitialPlacementId = "";
}
