package com.drateno.advert.secrets;

/**
 * Static holder for the Vungle app id and placement id; both start empty.
 */
public class SecretsConfig {

    public static String appId = "";
    public static String placementId = "";
}
