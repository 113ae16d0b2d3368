/*
 * Shared static string; readers see "" until it is assigned.
 */
package com.drateno.advert.platform.facebook;

/**
 * Static holder for the Facebook interstitial id; empty until the adapter's onCreate.
 */
public class FacebookConfig {

    public static String interstitialId = "";
}
