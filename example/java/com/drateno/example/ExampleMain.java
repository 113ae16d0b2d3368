/*
 * Runs the host app end to end under Robolectric and prints what happens. main runs this class's
 * one test through JUnit, prints each failure's trace and exits with 0 or 1. The test launches
 * ExampleActivity with the JSON read from example/channelinfo.json, which starts the SDK. It then
 * shows an interstitial, a video and a banner with callbacks that print their codes, removes the
 * banner, and tracks one analytics event against a local AnalyticsCollector. settle runs between
 * steps, because work posted to the main looper runs only when the test lets the looper's clock
 * move.
 */
package com.drateno.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.video.VideoCallback;
import com.drateno.analytics.ga.GaAnalytics;
import com.drateno.analytics.ga.GaConfig;
import com.drateno.config.OnlineConfig;
import com.drateno.stubs.collector.AnalyticsCollector;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;

/**
 * The example: runs the host app (ExampleApplication, ExampleActivity) with Robolectric as the
 * device, shows an interstitial, a rewarded video and a banner through the stand-in ad SDKs, sends
 * analytics events to the collector stand-in, and prints every callback and the SDK's log.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleMain.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sending ShadowLog to stdout makes android.util.Log output appear in the console beside
        // the example's own prints.
        ShadowLog.stream = System.out;
        Yodo1Advert.setOnLog(true);
        // The path is relative to the working directory, so the example must run from the
        // directory that holds example/; a missing file throws and fails the test.
        String channelinfo = new String(Files.readAllBytes(Paths.get("example/channelinfo.json")), StandardCharsets.UTF_8);
        Intent intent = new Intent().putExtra(ExampleActivity.EXTRA_CHANNELINFO, channelinfo);
        // setup() drives the activity through create, start and resume, so onCreate has already
        // called initSDK and the adapters exist before the first show.
        Activity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        settle();

        Yodo1Advert.showInterstitial(activity, new InterstitialCallback() {
            @Override
            public void onInterstitialEvent(int eventCode, String advertCode) {
                System.out.println("example: interstitial event " + eventCode + " from " + advertCode);
            }

            @Override
            public void onInterstitialError(int errorCode, String errorMsg, String advertCode) {
                System.out.println("example: interstitial error " + errorCode + " " + errorMsg + " from " + advertCode);
            }
        });
        settle();

        Yodo1Advert.showVideo(activity, new VideoCallback() {
            @Override
            public void onVideoEvent(int eventCode, String advertCode) {
                System.out.println("example: video event " + eventCode + " from " + advertCode);
            }

            @Override
            public void onVideoError(int errorCode, String errorMsg, String advertCode) {
                System.out.println("example: video error " + errorCode + " " + errorMsg + " from " + advertCode);
            }
        });
        settle();

        Yodo1Advert.ShowBanner(activity, new BannerCallback() {
            @Override
            public void onBannerEvent(int eventCode, String advertCode) {
                System.out.println("example: banner event " + eventCode + " from " + advertCode);
            }

            @Override
            public void onBannerError(int errorCode, String errorMsg, String advertCode) {
                System.out.println("example: banner error " + errorCode + " " + errorMsg + " from " + advertCode);
            }
        });
        settle();
        Yodo1Advert.RemoveBanner(activity);

        // OnlineConfig was filled by initSDK during setup, so ga_secret is readable here; it falls
        // back to "" when absent.
        AnalyticsCollector collector = new AnalyticsCollector(OnlineConfig.getInstance().getValue("ga_secret", ""));
        // The collector's address replaces GaConfig.baseUrl before GaAnalytics is initialized and
        // the event is tracked, so the events go to the local collector.
        GaConfig.baseUrl = "http://127.0.0.1:" + collector.start(0);
        GaAnalytics.getInstance().init(activity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", "3");
        GaAnalytics.getInstance().trackEvent("level_complete", params);
        // Waits at most 200 settles, about 40 seconds of sleeping and 200 seconds of looper time,
        // for two event ids; it stops early once two arrive, and the print shows whatever came.
        for (int i = 0; i < 200 && collector.getEventIds().size() < 2; i++) {
            settle();
        }
        System.out.println("example: the collector received " + collector.getEventIds());
        collector.stop();
    }

    /** Lets background work finish and runs what it posted, advancing the clock by a second. */
    private static void settle() throws InterruptedException {
        // The 20 ms sleep gives background threads time to post to the main looper before idleFor
        // runs what is due; 10 rounds make about 200 ms of real waiting per call.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
