/*
 * Holds a single app key as a mutable static string that starts empty.
 */
package com.drateno.advert.keys;

public class KeysConfig {

    public static String appKey = "";
}
