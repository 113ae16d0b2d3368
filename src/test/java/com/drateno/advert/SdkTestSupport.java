/*
 * Test helpers shared by the SDK tests: reset clears static SDK state by reflection, settle moves
 * background threads and the main looper forward together, and loggedErrors reads back what
 * AdvertLogger printed under its tag.
 */
package com.drateno.advert;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.drateno.advert.baidu.BaiduAdapter;
import com.drateno.advert.chartboost.ChartboostAdapter;
import com.drateno.advert.gdt.GdtAdapter;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.kuaishou.KuaishouAdapter;
import com.drateno.advert.oneway.OnewayAdapter;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.platform.admob.AdmobValidator;
import com.drateno.advert.sdk.tad.AppIdManager;
import com.drateno.advert.supersonic.SupersonicAdapter;
import com.drateno.common.util.AdvertLogger;
import com.drateno.config.OnlineConfig;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared by the tests: Robolectric keeps static state between tests, so each test starts anew. */
public final class SdkTestSupport {

    /**
     * Drops the SDK's singletons and the log. TapjoyAdapter stays: its connected flag mirrors the
     * Tapjoy SDK's, which lives on in the stand-in as in a process.
     */
    public static void reset() throws Exception {
        // Each listed class must declare a static field named exactly "instance"; otherwise
        // getDeclaredField throws NoSuchFieldException and the test fails.
        Class<?>[] singletons = {AdvertHelper.class, OnlineConfig.class, BaiduAdapter.class, GdtAdapter.class,
                KuaishouAdapter.class, ChartboostAdapter.class, SupersonicAdapter.class,
                AdmobValidator.class, OnewayAdapter.class, AppIdManager.class};
        for (Class<?> singleton : singletons) {
            setStatic(singleton, "instance", null);
        }
        // Runs after the loop, so the facade's helper field receives whatever
        // AdvertHelper.getInstance returns once the old instance has been dropped.
        setStatic(Yodo1Advert.class, "helper", AdvertHelper.getInstance());
        // Errors reach the log only while logging is on, and loggedErrors depends on them.
        AdvertLogger.setLogEnabled(true);
        ShadowLog.clear();
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // null works as the target object because the field is static.
        field.set(null, value);
    }

    /** Lets background threads finish and runs what they posted, the clock moving on by 2 s. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of 10 ms real sleep and 100 ms of looper time come to about 200 ms of wall
        // time and 2 s on the looper clock. Posted tasks run after each sleep, so chains of
        // background work and main-thread posts can complete.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The errors the SDK logged since the last reset. */
    public static List<String> loggedErrors() {
        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdvertLogger.TAG)) {
            // Only ERROR-level lines under AdvertLogger.TAG count; debug, info and warn lines are
            // skipped.
            if (item.type == Log.ERROR) errors.add(item.msg);
        }
        return errors;
    }
}
