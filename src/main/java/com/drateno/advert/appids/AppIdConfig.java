/*
 * Holds an app id, key and secret as mutable static strings that start empty.
 */
package com.drateno.advert.appids;

public class AppIdConfig {

    public static String appId = "";
    public static String appKey = "";
    public static String appSecret = "";
}
