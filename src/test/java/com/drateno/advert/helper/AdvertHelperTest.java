/*
 * Robolectric tests of the ad facade and its helper. start writes one online config with an
 * interstitial and a video section, each holding the chosen channels plus every channel's ids,
 * then inits the SDK on a new activity and settles the loads. The tests assert readiness, show
 * results and the codes the two callbacks receive. Some tests drive adapters directly or reach
 * their private listeners by reflection.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.drateno.advert.SdkTestSupport;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.interstitial.AdvertInterstitialCallback;
import com.drateno.advert.interstitial.channel.AdvertAdapterfacebook;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.sdk.tad.AppIdManager;
import com.drateno.advert.tapjoy.TapjoyAdapter;
import com.drateno.advert.video.VideoCallback;
import com.drateno.advert.video.channel.AdvertAdapterapplovin;
import com.drateno.advert.video.channel.AdvertAdaptervungle;
import com.drateno.common.util.AdvertLogger;
import com.vungle.publisher.VungleAdEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertHelperTest {

    /**
     * Every section carries all channels' id blocks; platform_names alone selects which channels
     * are created.
     */
    private static final String INTERSTITIAL_IDS = "\"AdMob\":{\"ad_admob_interstitial_id1\":\"unit-1\"},"
            + "\"baidu\":{\"ad_bd_app_id\":\"bd-1\",\"ad_bd_interstitial_id\":\"bd-slot\"},"
            + "\"FaceBook\":{\"ad_facebook_sdk_key\":\"fb-1\"},"
            + "\"gdt\":{\"ad_gdt_app_id\":\"g-1\",\"ad_gdt_interstitial_id\":\"g-pos\"},"
            + "\"Supersonic\":{\"ad_supersonic_app_id\":\"app-1\"}";
    private static final String VIDEO_IDS = "\"AdColony\":{\"ad_adcolony_app_id\":\"a-1\",\"ad_adcolony_zone_id\":\"z-1\"},"
            + "\"Chartboost\":{\"ad_chartboost_app_id\":\"c-1\",\"ad_chartboost_signature_id\":\"s-1\"},"
            + "\"TAD\":{\"ad_tad_appid\":\"t-1\",\"ad_tad_adslotid\":\"slot-1\"},"
            + "\"Tapjoy\":{\"ad_tapjoy_appkey\":\"k-1\",\"ad_tapjoy_placement_video\":\"p-1\"},"
            + "\"Unityads\":{\"ad_unityads_app_id\":\"u-1\"},"
            + "\"Vungle\":{\"ad_vungle_app_id\":\"v-1\",\"ad_vungle_video_placementid\":\"vp-1\"}";

    /**
     * Holds the advertCode of each interstitial event, so the weight test can see which channel
     * showed.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();

    private final InterstitialCallback interstitialCallback = new InterstitialCallback() {
        @Override
        public void onInterstitialEvent(int eventCode, String advertCode) {
            codes.add(eventCode);
            events.add(advertCode);
        }

        @Override
        public void onInterstitialError(int errorCode, String errorMsg, String advertCode) {
            // Errors are stored negated, so error 2 appears as -2 among the event codes.
            codes.add(-errorCode);
        }
    };

    private final VideoCallback videoCallback = new VideoCallback() {
        @Override
        public void onVideoEvent(int eventCode, String advertCode) {
            codes.add(eventCode);
        }

        @Override
        public void onVideoError(int errorCode, String errorMsg, String advertCode) {
            codes.add(-errorCode);
        }
    };

    /** A fresh SDK and activity, started with this interstitial and video section. */
    private Activity start(String interstitial, String video) throws Exception {
        // Reset comes first so that singletons from the previous test or loop round do not carry
        // over.
        SdkTestSupport.reset();
        codes.clear();
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1Advert.initSDK(activity, "{\"Platform_InterstitialAd\":{\"switch\":\"on\"," + interstitial + "," + INTERSTITIAL_IDS
                + "},\"Platform_VideoAd\":{\"switch\":\"on\"," + video + "," + VIDEO_IDS + "}}");
        // Lets the loads started by init finish before the test checks readiness.
        SdkTestSupport.settle();
        return activity;
    }

    @Test
    public void initCreatesTheNamedChannelsAndSkipsUnknownOnes() throws Exception {
        // The names are separated by a fullwidth comma and mix upper and lower case. The test
        // expects AdMob to be created anyway and the unknown name to be logged once, in lower
        // case. An empty video platform_names leaves video not ready.
        Activity activity = start("\"platform_names\":\"NoSuchNetwork，AdMob\"", "\"platform_names\":\"\"");
        assertTrue(Yodo1Advert.interstitialIsReady(activity));
        assertFalse(Yodo1Advert.videoIsReady(activity));
        assertEquals(1, SdkTestSupport.loggedErrors().stream().filter(e -> e.contains("nosuchnetwork")).count());

        // reset clears the log, so the single expected error comes from the unparsable config and
        // the two calls that follow it.
        SdkTestSupport.reset();
        Yodo1Advert.initSDK(activity, "not json");
        assertFalse(Yodo1Advert.interstitialIsReady(activity));
        assertFalse(Yodo1Advert.showInterstitial(activity, interstitialCallback));
        assertEquals(1, SdkTestSupport.loggedErrors().size());
    }

    @Test
    public void eachInterstitialChannelShowsThenLoadsAgain() throws Exception {
        // start resets the SDK for each channel, so the rounds share no state.
        for (String name : Arrays.asList("admob", "applovin", "baidu", "facebook", "gdt", "supersonic")) {
            Activity activity = start("\"platform_names\":\"" + name + "\"", "\"platform_names\":\"\"");
            assertTrue(name, Yodo1Advert.interstitialIsReady(activity));
            assertTrue(name, Yodo1Advert.showInterstitial(activity, interstitialCallback));
            // A shown interstitial is no longer ready until its reload, which settle lets finish;
            // by then the callback holds 4 followed by 0.
            assertFalse(name, Yodo1Advert.interstitialIsReady(activity));
            SdkTestSupport.settle();
            assertEquals(name, Arrays.asList(4, 0), codes);
            assertTrue(name, Yodo1Advert.interstitialIsReady(activity));
        }
    }

    @Test
    public void eachVideoChannelShowsToTheRewardThenLoadsAgain() throws Exception {
        for (String name : Arrays.asList("adcolony", "applovin", "chartboost", "supersonic", "tad", "tapjoy", "unityads", "vungle")) {
            Activity activity = start("\"platform_names\":\"\"", "\"platform_names\":\"" + name + "\"");
            // Some channels, per the note below, are not ready right after init.
            if (!Yodo1Advert.videoIsReady(activity)) {
                // tapjoy and vungle request only after their connect / init: a refused show reloads
                assertFalse(name, Yodo1Advert.showVideo(activity, videoCallback));
                // The refusal reports error 2 through the callback, and the settle that follows
                // lets the reload it triggered finish.
                assertEquals(name, Arrays.asList(-2), codes);
                codes.clear();
                SdkTestSupport.settle();
            }
            assertTrue(name, Yodo1Advert.showVideo(activity, videoCallback));
            SdkTestSupport.settle();
            // codes is appended to the message so a failure shows the whole sequence. Following
            // VideoCallback, 4 (shown) comes first and 5 (finished) precedes 0 (closed), so the
            // reward arrives before closing.
            assertEquals(name + codes, 4, (int) codes.get(0));
            assertTrue(name + codes, codes.indexOf(5) > 0 && codes.indexOf(0) > codes.indexOf(5));
            // After closing, the channel is loaded again without an explicit reload call.
            assertTrue(name, Yodo1Advert.videoIsReady(activity));
        }
    }

    @Test
    public void interstitialLoadsAreReportedAndAReloadDuringAShowIsKept() throws Exception {
        // The exact log text, including load result 1, is asserted, so rewording that message
        // breaks this test.
        Activity activity = start("\"platform_names\":\"gdt\"", "\"platform_names\":\"\"");
        assertTrue(ShadowLog.getLogsForTag(AdvertLogger.TAG).stream()
                .anyMatch(item -> item.msg.equals("AdvertHelper, interstitial gdt load result 1")));

        // The facebook adapter is used directly, outside the facade; onCreate comes before the
        // first reload, and a null reload callback must be accepted.
        AdvertAdapterfacebook facebook = new AdvertAdapterfacebook();
        facebook.onCreate(activity);
        facebook.reloadInterstitialAdvert(activity, null);
        SdkTestSupport.settle();
        facebook.showInterstitialAdvert(activity, new AdvertInterstitialCallback() {
            @Override
            public void onResult(int eventCode, String advertCode) {
                // Asks for a reload from inside the event 4 callback, while the show is still in
                // progress; the last assertion checks that this reload is kept.
                if (eventCode == 4) facebook.reloadInterstitialAdvert(activity, null);
            }

            @Override
            public void onResult(int errorCode, String errorMsg, String advertCode) {
            }
        });
        SdkTestSupport.settle();
        assertTrue(facebook.interstitialAdvertIsLoaded(activity));
    }

    @Test
    public void videoEndedEarlyEarnsNoRewardAndAnUnplayableAdIsReported() throws Exception {
        Activity activity = start("\"platform_names\":\"\"", "\"platform_names\":\"\"");
        AdvertAdapterapplovin applovin = new AdvertAdapterapplovin();
        // The empty lambda is a ReloadCallback that ignores the result.
        applovin.reloadVideoAdvert(activity, (resultCode, advertCode) -> { });
        SdkTestSupport.settle();
        // Once the show starts, the private playback listener is fetched by reflection and told
        // playback ended at 40 percent and not fully watched, so no event 5 may follow.
        applovin.showVideoAdvert(activity, videoCallback);
        ((AppLovinAdVideoPlaybackListener) field(applovin, "adVideoPlaybackListener")).videoPlaybackEnded(new AppLovinAd(), 40, false);
        assertFalse(codes.contains(5));

        AdvertAdaptervungle vungle = new AdvertAdaptervungle();
        // Vungle loads only after its own init, so onCreate and a settle come before the reload.
        vungle.onCreate(activity);
        SdkTestSupport.settle();
        vungle.reloadVideoAdvert(activity, (resultCode, advertCode) -> { });
        SdkTestSupport.settle();
        // Clears the earlier codes so that only the failed show is checked.
        codes.clear();
        // After the show, the private listener is told that placement vp-1, the one in VIDEO_IDS,
        // cannot play; the only expected result is error 2.
        vungle.showVideoAdvert(activity, videoCallback);
        ((VungleAdEventListener) field(vungle, "vungleDefaultListener")).onUnableToPlayAd("vp-1", "ad expired");
        assertEquals(Arrays.asList(-2), codes);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void lifecycleReachesTheAdapters() throws Exception {
        // Choosing tapjoy as the video channel makes TapjoyAdapter receive the lifecycle calls.
        Activity activity = start("\"platform_names\":\"\"", "\"platform_names\":\"tapjoy\"");
        Yodo1Advert.onStart(activity);
        Yodo1Advert.onResume(activity);
        // started is set by onResume and cleared by onPause; stop and destroy are called only to
        // show that they do not throw.
        assertTrue(TapjoyAdapter.getInstance().started);
        Yodo1Advert.onPause(activity);
        assertFalse(TapjoyAdapter.getInstance().started);
        Yodo1Advert.onStop(activity);
        Yodo1Advert.onDestroy(activity);
    }

    @Test
    public void showChoosesByWeightAmongLoadedChannels() throws Exception {
        // Weights pair with platform_names by position, so AdMob gets 0 and FaceBook gets 1.
        Activity activity = start("\"platform_names\":\"AdMob,FaceBook\",\"weights\":\"0,1\"", "\"platform_names\":\"\"");
        for (int i = 0; i < 3; i++) {
            Yodo1Advert.showInterstitial(activity, interstitialCallback);
            SdkTestSupport.settle();
        }
        // Three shows, each reporting two events, give six FaceBook entries; AdMob is loaded but
        // never picked.
        assertEquals(Arrays.asList("FaceBook", "FaceBook", "FaceBook", "FaceBook", "FaceBook", "FaceBook"), events);

        // no positive weight among the loaded ones: the first loaded in config order
        activity = start("\"platform_names\":\"FaceBook,AdMob\",\"weights\":\"0,0\"", "\"platform_names\":\"\"");
        Yodo1Advert.showInterstitial(activity, interstitialCallback);
        SdkTestSupport.settle();
        // FaceBook is chosen because it comes first in platform_names, and its two events are the
        // only entries.
        assertEquals(Arrays.asList("FaceBook", "FaceBook"), events);
    }

    @Test
    public void interstitialIsRefusedWithinTheShowInterval() throws Exception {
        // show_interval is in seconds, as the 2 s and 5 s timings below bear out.
        Activity activity = start("\"platform_names\":\"AdMob\",\"show_interval\":\"5\"", "\"platform_names\":\"\"");
        assertTrue(Yodo1Advert.showInterstitial(activity, interstitialCallback));
        SdkTestSupport.settle();
        assertTrue(Yodo1Advert.interstitialIsReady(activity));
        // The channel is ready again, yet the show is refused inside the interval and reports
        // error 2.
        assertFalse(Yodo1Advert.showInterstitial(activity, interstitialCallback));
        assertEquals(Arrays.asList(4, 0, -2), codes);

        // settle already moved the clock by 2 s; 3 more make 5 s since the first show, and the
        // show is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Yodo1Advert.showInterstitial(activity, interstitialCallback));
    }

    @Test
    public void setOnLogSwitchesTheFacadeLog() throws Exception {
        SdkTestSupport.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // reset had turned logging on; setOnLog(false) turns AdvertLogger off, so the next call
        // leaves no line under the tag.
        Yodo1Advert.setOnLog(false);
        Yodo1Advert.interstitialIsReady(activity);
        assertTrue(ShadowLog.getLogsForTag(AdvertLogger.TAG).isEmpty());

        Yodo1Advert.setOnLog(true);
        // The log is cleared after logging is switched back on, so only the second call's lines
        // are checked.
        ShadowLog.clear();
        Yodo1Advert.interstitialIsReady(activity);
        assertFalse(ShadowLog.getLogsForTag(AdvertLogger.TAG).isEmpty());
    }

    @Test
    public void createAppHandsTheApplicationToTad() throws Exception {
        SdkTestSupport.reset();
        // createApp runs before initSDK, and TAD's AppIdManager must then hold that application in
        // its private context field.
        Yodo1Advert.createApp(RuntimeEnvironment.getApplication());
        Yodo1Advert.initSDK(Robolectric.buildActivity(Activity.class).setup().get(),
                "{\"Platform_VideoAd\":{\"switch\":\"on\",\"platform_names\":\"TAD\"," + VIDEO_IDS + "}}");
        Field context = AppIdManager.class.getDeclaredField("context");
        context.setAccessible(true);
        assertEquals(RuntimeEnvironment.getApplication(), context.get(AppIdManager.getInstance()));
    }
}
