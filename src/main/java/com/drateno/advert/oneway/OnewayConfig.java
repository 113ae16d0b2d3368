/*
 * Holds the Oneway publish id, which OnewayAdapter.init sets from online config.
 */
package com.drateno.advert.oneway;

public class OnewayConfig {

    public static String publishId = "";
}
