/*
 * Holds the app id that SupersonicAdapter.init reads from online config and that resume and pause
 * check.
 */
package com.drateno.advert.supersonic;

public class SupersonicAppConfig {
    public static String appId = "";
}
