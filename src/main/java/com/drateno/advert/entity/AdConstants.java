/*
 * Ad formats AdvertHelper uses to look up each format's channel names and weights.
 */
package com.drateno.advert.entity;

public class AdConstants {

    public enum AdFormat {
        Interstitial, Video, Banner
    }
}
