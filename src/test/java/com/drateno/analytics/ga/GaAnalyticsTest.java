/*
 * Drives GaAnalytics end to end against a local AnalyticsCollector server. Tracked events go into
 * the gacache entry of LocalStorage, init schedules a delayed upload on the main looper, and the
 * upload goes through the request queue to the collector, which counts what it accepts. setUp
 * clears the static fields of GaAnalytics and LocalStorage and points GaConfig.baseUrl at the
 * collector. Tests advance the Robolectric main looper by hand and poll with waitFor, since
 * replies do not come back within the calling step. Each test builds channelinfo with config and
 * loads it through start before tracking anything.
 */
package com.drateno.analytics.ga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.drateno.advert.SdkTestSupport.setStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.common.util.LocalStorage;
import com.drateno.config.OnlineConfig;
import com.drateno.http.HttpClient;
import com.drateno.http.RequestMethod;
import com.drateno.http.rest.Response;
import com.drateno.net.request.queue.RequestListener;
import com.drateno.net.request.queue.RequestQueueManager;
import com.drateno.stubs.collector.AnalyticsCollector;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GaAnalyticsTest {

    /**
     * Must match the secret the collector is started with; rejectedUploadKeepsCache sends a
     * different one so the collector records nothing.
     */
    private static final String SECRET = "secret-1";

    private AnalyticsCollector collector;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // GaAnalytics and LocalStorage keep their state in static fields, shared by every test.
        setStatic(GaAnalytics.class, "instance", null);
        setStatic(GaAnalytics.class, "gaConfig", null);
        setStatic(GaAnalytics.class, "storage", null);
        // Zero means no earlier upload, so the first upload is not held back by the five-minute
        // gap that secondUploadWithinFiveMinutesSendsNothing checks.
        setStatic(GaAnalytics.class, "lastUploadTime", 0L);
        setStatic(GaAnalytics.class, "terminalTime", 0L);
        setStatic(GaAnalytics.class, "currentTime", 0L);
        setStatic(GaAnalytics.class, "sessionNum", 1);
        setStatic(LocalStorage.class, "instance", null);
        collector = new AnalyticsCollector(SECRET);
        // Uploads and drainQueue's probe all go to the port returned by start(0).
        GaConfig.baseUrl = "http://127.0.0.1:" + collector.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test starts a fresh collector with fresh counts.
        collector.stop();
    }

    @Test
    public void initUploadsTrackedAndTerminalEventsThenClearsCache() throws Exception {
        start(config("on", SECRET));
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", "3");
        // The expected id level:3 shows that the empty and null values add nothing to the event
        // id.
        params.put("b", "");
        params.put("c", null);
        GaAnalytics.getInstance().trackEvent("level", params);
        // Tracking writes to the cache right away, before any upload.
        assertEquals("level:3", new JSONArray(cache()).getJSONObject(0).getString("event_id"));

        // Runs init's delayed task, which uploads the cached event together with a terminal event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> cache() == null));
        // One init request and two events in cache order are expected, and the cache entry is
        // removed once the upload is accepted.
        assertEquals(1, collector.getInitCount());
        List<String> ids = collector.getEventIds();
        assertEquals(2, ids.size());
        assertEquals("level:3", ids.get(0));
        assertTrue(ids.get(1).startsWith("terminal:"));
    }

    @Test
    public void secondUploadWithinFiveMinutesSendsNothing() throws Exception {
        start(config("on", SECRET));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> cache() == null));

        // This second init falls within five minutes of the first upload: it adds a new terminal
        // event to the cache but sends nothing, so the collector still holds one event.
        GaAnalytics.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits out anything queued, so a request, if one had been sent, would be counted before
        // the check.
        drainQueue();
        assertEquals(1, collector.getEventIds().size());
        assertTrue(cache().contains("terminal:"));
    }

    @Test
    public void eventTrackedWhileAnUploadIsInFlightStaysCached() throws Exception {
        start(config("on", SECRET));
        // init's delayed task only: the terminal event goes out, and its reply waits on the looper
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Tracked while the terminal upload still waits for its reply; clearing the uploaded
        // events must leave this one in the cache.
        GaAnalytics.getInstance().trackEvent("late", new HashMap<>());
        // Waits until the terminal event is counted by the collector and gone from the cache.
        assertTrue(waitFor(() -> collector.getEventIds().size() == 1 && !String.valueOf(cache()).contains("terminal:")));
        JSONArray events = new JSONArray(String.valueOf(cache()));
        assertEquals(1, events.length());
        assertEquals("late", events.getJSONObject(0).getString("event_id"));
    }

    @Test
    public void newSessionReportsThePreviousEndOnceAndNumbersItsEvents() throws Exception {
        // A stored end time and session count from a previous session.
        LocalStorage.getInstance(activity).put("terminaltime", "1000");
        LocalStorage.getInstance(activity).put("session_num", "3");
        setStatic(GaAnalytics.class, "lastUploadTime", System.currentTimeMillis()); // uploads wait
        start(config("on", SECRET));
        GaAnalytics.getInstance().startSession(activity);
        Thread.sleep(100); // the save timer's first tick comes before the terminal event
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GaAnalytics.getInstance().trackEvent("level", new HashMap<>());
        GaAnalytics.getInstance().onPause(activity);
        drainQueue();

        JSONArray events = new JSONArray(cache());
        // The previous end is reported once, as terminal:1000:..., and the new event gets session
        // number 3 + 1 = 4 and the same session id as that terminal event.
        assertEquals(2, events.length());
        assertTrue(events.getJSONObject(0).getString("event_id").startsWith("terminal:1000:"));
        assertEquals(4, events.getJSONObject(1).getInt("session_num"));
        assertEquals(events.getJSONObject(0).getString("session_id"), events.getJSONObject(1).getString("session_id"));
    }

    @Test
    public void rejectedUploadKeepsCache() throws Exception {
        // With the wrong secret the collector records no events and the cache still holds the
        // terminal event.
        start(config("on", "wrong-secret"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drainQueue();
        assertTrue(collector.getEventIds().isEmpty());
        assertTrue(cache().contains("terminal:"));
    }

    @Test
    public void switchedOffOrWithoutKeySendsNothing() throws Exception {
        // Three configs that must all stay silent: no ga_onoff key, ga_onoff off, and on but
        // without ga_appkey.
        String[] channelinfos = {config(null, SECRET), config("off", SECRET), "{\"ga_onoff\":\"on\",\"ga_secret\":\"s\"}"};
        for (String channelinfo : channelinfos) {
            // setUp runs once per test, so later rounds reuse the singletons left by earlier ones.
            start(channelinfo);
            GaAnalytics.getInstance().startSession(activity);
            GaAnalytics.getInstance().trackEvent("level", new HashMap<>());
            // Two seconds covers init's delayed task, so an upload would have started by now if
            // one were going to.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            drainQueue();
            assertEquals(0, collector.getInitCount());
            assertTrue(collector.getEventIds().isEmpty());
            assertNull(cache());
        }
    }

    private void start(String channelinfo) {
        OnlineConfig.getInstance().init(channelinfo);
        GaAnalytics.getInstance().init(activity);
    }

    private static String config(String onoff, String secret) {
        // A null onoff leaves out ga_onoff entirely, so config(null, SECRET) yields
        // {"ga_appkey":"KEY","ga_secret":"secret-1"}.
        return "{" + (onoff == null ? "" : "\"ga_onoff\":\"" + onoff + "\",")
                + "\"ga_appkey\":\"KEY\",\"ga_secret\":\"" + secret + "\"}";
    }

    private String cache() {
        // The tests read null here as a cleared or never-written cache.
        return LocalStorage.getInstance(activity).get("gacache");
    }

    /** Waits until every request queued so far is answered: the queue runs them in order. */
    private void drainQueue() throws InterruptedException {
        // A one-element array, so the anonymous listener can set the flag.
        boolean[] done = {false};
        // The probe is a POST to the collector; either callback ends the wait, because even a
        // failed probe means every earlier request got its answer.
        RequestQueueManager.getInstance().add(0, HttpClient.createStringRequest(GaConfig.baseUrl, RequestMethod.POST),
                new RequestListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        done[0] = true;
                    }
                }, false);
        assertTrue(waitFor(() -> done[0]));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // posted replies are delivered; returns the last reading, false on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
