/*
 * Checks how OnlineConfigUtils reads ad settings out of the channelinfo JSON held by the
 * OnlineConfig singleton: on/off switches, intervals, platform name lists and play weights, plus
 * how OnlineConfig refuses bad input. Each test loads a JSON string through config and then reads
 * values back, so every assertion depends on the most recent init call. setUp resets shared state
 * before each test.
 */
package com.drateno.advert.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.SdkTestSupport;
import com.drateno.advert.entity.AdConstants.AdFormat;
import com.drateno.advert.onlineconfig.AdConfig;
import com.drateno.advert.onlineconfig.AdConfig.AdPlatform;
import com.drateno.config.OnlineConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigUtilsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so settings and logged errors from an earlier test can't leak in;
        // the last test counts logged errors from zero.
        SdkTestSupport.reset();
    }

    private static void config(String channelinfo) {
        // Fails the test at once if init refuses the JSON, so later assertions never run against
        // the previous config.
        assertTrue(OnlineConfig.getInstance().init(channelinfo));
    }

    @Test
    public void switchIsOnOnlyForOnInAnyCaseWithSpaces() {
        // Spaces around " On " and upper-case ON both count as on; off does not.
        config("{\"Platform_InterstitialAd\":{\"switch\":\" On \"},\"Platform_VideoAd\":{\"switch\":\"off\"},"
                + "\"Platform_BannerAd\":{\"switch\":\"ON\"}}");
        assertTrue(OnlineConfigUtils.isInterstitialEnabled());
        assertFalse(OnlineConfigUtils.isVideoEnabled());
        assertTrue(OnlineConfigUtils.isBannerEnabled());
        // The second init replaces the whole config: the interstitial section is gone and the
        // banner section has no switch, so both now read as off.
        config("{\"Platform_BannerAd\":{}}");
        assertFalse(OnlineConfigUtils.isInterstitialEnabled());
        assertFalse(OnlineConfigUtils.isBannerEnabled());
    }

    @Test
    public void intervalsAreSecondsInMsWithFallbacks() {
        // Values are seconds: "5" becomes 5000 ms and "45" becomes 45000 ms.
        config("{\"Platform_InterstitialAd\":{\"show_interval\":\"5\"},\"Platform_BannerAd\":{\"refresh_interval\":\"45\"}}");
        assertEquals(5000L, OnlineConfigUtils.getInterstitialIntervalMs());
        assertEquals(45000L, OnlineConfigUtils.getBannerIntervalMs());
        // A value that is not a plain number gets a fallback for each format: "5s" gives 0 for
        // interstitials, while "x" gives the 30000 ms banner default.
        config("{\"Platform_InterstitialAd\":{\"show_interval\":\"5s\"},\"Platform_BannerAd\":{\"refresh_interval\":\"x\"}}");
        assertEquals(0L, OnlineConfigUtils.getInterstitialIntervalMs());
        assertEquals(30000L, OnlineConfigUtils.getBannerIntervalMs());
        // Missing keys give the same fallbacks as unparsable ones.
        config("{}");
        assertEquals(0L, OnlineConfigUtils.getInterstitialIntervalMs());
        assertEquals(30000L, OnlineConfigUtils.getBannerIntervalMs());
    }

    @Test
    public void platformNamesAreLowerCasedAndSplitOnAnyComma() {
        // The list mixes a full-width comma with an ASCII comma and a leading space; all three
        // entries split, come out trimmed and are lower-cased.
        config("{\"Platform_VideoAd\":{\"platform_names\":\"Tapjoy， Oneway,UnityAds\"}}");
        assertArrayEquals(new String[]{"tapjoy", "oneway", "unityads"}, OnlineConfigUtils.getPlatformNames(AdFormat.Video));
        // A format with no section yields an empty array, not null, since .length is read
        // directly.
        assertEquals(0, OnlineConfigUtils.getPlatformNames(AdFormat.Banner).length);
    }

    @Test
    public void weightsTurnBadEntriesToZeroAndNullToNone() {
        // The bad "x" becomes 0 and the trailing comma adds no entry, so three weights result; the
        // string NULL counts as no weights at all.
        config("{\"Platform_InterstitialAd\":{\"weights\":\"0.5，x, 0.25,\"},\"Platform_VideoAd\":{\"weights\":\"NULL\"}}");
        assertArrayEquals(new float[]{0.5f, 0f, 0.25f}, OnlineConfigUtils.getPlayWeights(AdFormat.Interstitial), 0f);
        assertEquals(0, OnlineConfigUtils.getPlayWeights(AdFormat.Video).length);
        assertEquals(0, OnlineConfigUtils.getPlayWeights(AdFormat.Banner).length);
    }

    @Test
    public void emptyOrInvalidChannelinfoIsRefusedAndLogged() {
        // Both the empty string and broken JSON are refused and each logs one error; after that, a
        // lookup returns the empty string rather than null.
        assertFalse(OnlineConfig.getInstance().init(""));
        assertFalse(OnlineConfig.getInstance().init("{not json"));
        assertEquals(2, SdkTestSupport.loggedErrors().size());
        assertEquals("", AdConfig.getConfigValue(AdPlatform.Platform_VideoAd, "Tapjoy", "ad_tapjoy_appkey"));
    }
}
