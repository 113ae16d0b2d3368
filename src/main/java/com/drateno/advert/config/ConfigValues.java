package com.drateno.advert.config;

/**
 * Holds two keys as static fields; both start as empty strings.
 */
public class ConfigValues {
    public static String primaryKey = "";
    public static String secondaryKey = "";
}
