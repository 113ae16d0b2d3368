package com.drateno.advert.config;

/**
 * Static holder for the AdColony app id and zone id; both start as empty strings.
 */
public class ConfigValues {
    public static String appId = "";
    public static String zoneId = "";
}
