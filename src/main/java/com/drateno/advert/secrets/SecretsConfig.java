package com.drateno.advert.secrets;

/**
 * Static holder for a secret and a placement id; both start empty.
 */
public class SecretsConfig {

    public static String appSecret = "";
    public static String placementId = "";
}
