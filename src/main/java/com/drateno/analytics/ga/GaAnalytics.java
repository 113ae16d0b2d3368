/*
 * Collects app analytics events, keeps them in local storage as one JSON array, and posts them in
 * batches to endpoints taken from the shared GaConfig. init reads an on/off switch and two keys
 * from online config, builds that config and, one second later, posts init data and a terminal
 * event. startSession works out from a stored end time whether a new session began, keeps a
 * session number and id, and starts two timers whose ticks reach the handler: one tries an upload,
 * the other stores the current time as the session end. trackEvent and sendTerminalEvent append
 * events through cacheEvent; uploadCachedEvents sends the whole array, and onResult removes the
 * sent events once the reply is an empty JSON object. onPause stores the end time and stops both
 * timers.
 */
package com.drateno.analytics.ga;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drateno.analytics.ga.rest.util.DeviceInfo;
import com.drateno.analytics.ga.rest.util.FileUtils;
import com.drateno.analytics.ga.rest.util.GaUtils;
import com.drateno.common.util.AdvertLogger;
import com.drateno.common.util.LocalStorage;
import com.drateno.common.util.MetaDataUtils;
import com.drateno.config.OnlineConfig;
import com.drateno.http.HttpClient;
import com.drateno.http.RequestMethod;
import com.drateno.http.rest.Request;
import com.drateno.http.rest.Response;
import com.drateno.net.request.queue.RequestListener;
import com.drateno.net.request.queue.RequestQueueManager;
import com.drateno.net.request.queue.RequestResult;
import com.drateno.net.request.queue.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ResultCallback, so the init post and every events upload report to onResult,
 * which tells the two replies apart only by their content.
 */
public class GaAnalytics implements ResultCallback {

    /**
     * Period of the end-time timer: while it runs, the stored end time lags the real one by at
     * most about 5000 ms.
     */
    private final long pollIntervalMs = 5000;
    /**
     * 300000 ms between upload attempts made by the upload timer.
     */
    private final long uploadIntervalMs = 5*60*1000;

    private static GaAnalytics instance = null;
    private static GaConfig gaConfig;
    private String appKey = "";
    private String secret = "";
    private static String cacheKey = "gacache";
    private String userId = "";
    private boolean enabled = false;
    /**
     * End of the previous session, read from storage in startSession and reported inside the
     * terminal event.
     */
    private static long terminalTime;
    /**
     * Set only when onResult sees a success reply; it starts at 0, so the first upload is never
     * held back by the throttle.
     */
    private static long lastUploadTime;
    private static int sessionNum = 1;
    /** One id for every event of a session; startSession makes a new one for each new session. */
    private static String sessionId = UUID.randomUUID().toString();
    private static long currentTime;
    private static LocalStorage storage;
    private Activity activity;
    /** Set while init's delayed task is due to send the terminal event of a cold start. */
    private boolean terminalEventPending = false;
    /** The cached array that the latest events upload sent. */
    private String sentEvents = "";

    private static Timer uploadTimer;
    private static Timer pollTimer;
    private static TimerTask uploadTask;
    private static TimerTask pollTask;
    /**
     * Message codes that handleMessage switches on to tell the two timer ticks apart.
     */
    final int uploadMessage = 5000;
    final int pollMessage = 5001;

    /* 处理定时上传数据和定时缓存截止时间的Handler */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // Timer tasks run on the timers' own threads; they only send these messages, so
            // uploads and end-time saves run on the handler's thread.
            switch (m.what) {
                case uploadMessage:
                    uploadCachedEvents(GaAnalytics.this);
                    break;
                case pollMessage:
                    saveTerminalTime();
                    break;
            }
        }
    };

    private GaAnalytics() {
    }

    /**
     * Creates the single instance on first call; every later call returns that same object.
     */
    public static GaAnalytics getInstance() {
        if (instance == null) {
            instance = new GaAnalytics();
        }

        return instance;
    }

    /**
     * Must run before startSession and trackEvent, because it sets enabled, the keys and gaConfig
     * that they rely on.
     */
    public void init(final Activity activity) {
        this.activity = activity;
        String enabledFlag = OnlineConfig.getInstance().getValue("ga_onoff", "");
        // An empty switch returns at once and leaves GA off; a value other than "on" also leaves
        // enabled false but goes on to read the keys.
        if (TextUtils.isEmpty(enabledFlag)) {
            AdvertLogger.debug("ga_OnOff\u672a\u8bbe\u7f6e\uff0cGA\u9ed8\u8ba4\u5173\u95ed");
            return;
        } else if (enabledFlag.equals("on")) {
            enabled = true;
        }

        appKey = OnlineConfig.getInstance().getValue("ga_appkey", "");
        secret = OnlineConfig.getInstance().getValue("ga_secret", "");

        //单例存储
        if (storage == null) {
            storage = LocalStorage.getInstance(activity);
            userId = DeviceInfo.getUserId(activity);
        }

        //当GA缓存数据超过上限时，清空本地所有缓存数据
        if (FileUtils.getFileSize(new File(activity.getCacheDir(), cacheKey)) > 10 && storage != null)
            storage.clear();

        // Both keys are required: a missing one turns GA off even when the switch was "on", and
        // gaConfig is not built.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)) {
            AdvertLogger.error("GA\u7edf\u8ba1\u5728\u7ebf\u53c2\u6570\u83b7\u53d6\u5931\u8d25\uff01");
            enabled = false;
            return;
        }

        // gaConfig is static and is read by postInitData and uploadCachedEvents, so neither may
        // run before this line.
        gaConfig = GaConfig.create(appKey, secret, false);

        //GA上传初始化数据
        terminalEventPending = true;
        // The flag is set before the delay, so a startSession in the next second does not schedule
        // a second terminal event; the init post is queued before the terminal event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postInitData(GaAnalytics.this);
                sendTerminalEvent(activity);
            }
        }, 1000);
    }

    /**
     * *************************** 【 注册GA 】 *****************************
     */
    private void postInitData(final ResultCallback callback) {
        // Posts the init data signed with the secret; success and failure both reach callback as
        // result type 1, and onResult only logs an init reply.
        if (!enabled) {
            return;
        }
        final String initData = gaConfig.getInitData();
        String url = gaConfig.getInitUrl();

        if (TextUtils.isEmpty(initData)) {
            AdvertLogger.error("GA\u521d\u59cb\u5316\u53c2\u6570\u4e3a\u7a7a\uff01");
            return;
        }
        AdvertLogger.debug("call Yodo1AnalyticsForGA\u4e0a\u4f20\u521d\u59cb\u5316\u6570\u636e---- ga_appkey=" + appKey);
        final Request request = HttpClient.createStringRequest(url, RequestMethod.POST);
        // Both headers use the bytes of getBytes(), the platform default charset, so the length
        // and the signature cover exactly what the body sends.
        request.addHeader("Content-Length", String.valueOf(initData.getBytes().length));
        request.addHeader("Authorization", GaUtils.getAuthorization(secret, initData.getBytes()));
        request.setBody(initData);
        RequestQueueManager.getInstance().add(0, request, new RequestListener<String>() {
            @Override
            public void onSucceed(int flag, Response<String> result) {
                callback.onResult(RequestQueueManager.getInstance().buildResult(1, result));
            }

            @Override
            public void onFailed(int flag, Response<String> result) {
                callback.onResult(RequestQueueManager.getInstance().buildResult(1, result));
            }
        }, false);
    }

    /**
     * *************************** 【 启动GA Session 】 *****************************
     */
    public void startSession(final Activity activity) {
        if (!enabled) {
            AdvertLogger.debug("GA\u7edf\u8ba1\u68c0\u6d4b\u72b6\u6001\u4e3a\u5173\u95ed\uff0c\u4e0d\u4e0a\u4f20\u6570\u636e");
            return;
        }
        // The gap between now and the stored end time decides the session, e.g. stored session_num
        // "3" and a 45000 ms gap give session 4 with a new id; a 20000 ms gap keeps 3 and the old
        // id.
        currentTime = GaUtils.getTimestamp();
        String tempStamp = storage.get("terminaltime");
        // With no stored end time this becomes 0, so the gap exceeds 30000 ms and the first launch
        // always counts as a new session.
        terminalTime = TextUtils.isEmpty(tempStamp) ? 0 : Long.valueOf(tempStamp);

        //单例存储
        if (storage == null) {
            storage = LocalStorage.getInstance(activity);
            userId = DeviceInfo.getUserId(activity);
        }

        // The stored number takes precedence over the static one, so the count carries across
        // process restarts.
        if (storage.get("session_num") != null) {
            sessionNum = Integer.parseInt(storage.get("session_num"));
        }
        // 超出30s算为一次session
        if ((currentTime - terminalTime) > 30000) {
            // A new session: the first keeps 1, each later one counts on from the stored number.
            if (storage.get("session_num") != null) {
                sessionNum++;
            }
            storage.put("session_num", String.valueOf(sessionNum));
            sessionId = UUID.randomUUID().toString();
            // On a cold start init's delayed task already sends this terminal event.
            if (!terminalEventPending) {
                // On a warm start no init task is pending, so the terminal event for the new
                // session is sent from here after the same one-second delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendTerminalEvent(activity);
                    }
                }, 1000);
            }
        }

        //开始定时上传数据和定时缓存截止时间
        startUploadTimer();
        // Each call creates fresh Timer objects; both first fire at once, and the upload tick is
        // then held back by the throttle in uploadCachedEvents.
        startPollTimer();
    }


    /**
     * ************************* 【 游戏自定义事件 】 *********************************
     */
    public void trackEvent(String eventName, HashMap<String, Object> paramMap) {
        // Events are only cached here; they leave with the next upload that passes the throttle.
        if (!enabled) {
            AdvertLogger.debug("GA\u7edf\u8ba1\u68c0\u6d4b\u72b6\u6001\u4e3a\u5173\u95ed\uff0c\u4e0d\u4e0a\u4f20\u6570\u636e");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("category", "design");
            object.put("device", DeviceInfo.getDeviceModel());
            object.put("v", 2);
            object.put("user_id", userId);
            object.put("client_ts", GaUtils.getTimestamp());
            object.put("sdk_version", "rest api v2");
            object.put("os_version", "android " + DeviceInfo.getOsVersion());
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("platform", "android");
            object.put("session_id", sessionId);
            object.put("session_num", sessionNum);

            //参数判空处理
            ArrayList<Object> valueList = new ArrayList<>();
            // Keeps the parameter values in the map's iteration order; a HashMap guarantees no
            // order, so the order of values in event_id can vary.
            Iterator<Map.Entry<String, Object>> iter = paramMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                // equals("") drops only empty Strings; any other value, null excepted, is kept and
                // later joined through its toString.
                if (entry.getValue() != null && !entry.getValue().equals("")) {
                    valueList.add(entry.getValue());
                }
            }
            // e.g. "level_end" with {"lvl":3, "note":""} gives "level_end:3"; an empty map gives
            // just "level_end".
            String paramResult = joinValues(valueList);

            String eventResult = "";
            if (TextUtils.isEmpty(paramResult)) {
                eventResult = eventName;
            } else {
                eventResult = eventName + ":" + paramResult;
            }
            AdvertLogger.debug("eventResult==" + eventResult);
            object.put("event_id", eventResult);
            cacheEvent(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //拼接起来
    private String joinValues(ArrayList<Object> list) {
        // Joins with ":" between items, with no separator after the last, e.g. [3, "a"] gives
        // "3:a" and an empty list gives "".
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                result = result + list.get(i);
            } else {
                result = result + list.get(i) + ":";
            }
        }
        return result;
    }

    /**
     * *************************** 【 发送终端事件 】 *****************************
     */
    private void sendTerminalEvent(Context context) {
        // The pending flag is cleared before the enabled check, so it is reset even when GA is
        // off.
        terminalEventPending = false;
        if (!enabled) {
            AdvertLogger.debug("GA\u7edf\u8ba1\u68c0\u6d4b\u72b6\u6001\u4e3a\u5173\u95ed\uff0c\u4e0d\u4e0a\u4f20\u6570\u636e");
            return;
        }
        String channel = "";
        if (activity != null)
            channel = MetaDataUtils.getMetaData(activity, "ChannelCode");

        // The app's ChannelCode meta-data wins; an empty result falls back to the default channel
        // code from OnlineConfig.
        if(TextUtils.isEmpty(channel)){
            channel = OnlineConfig.defaultChannelCode;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("category", "design");
            object.put("device", DeviceInfo.getDeviceModel());
            object.put("v", 2);
            object.put("user_id", userId);
            object.put("client_ts", GaUtils.getTimestamp());
            object.put("sdk_version", "rest api v2");
            object.put("os_version", "android " + DeviceInfo.getOsVersion());
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("platform", "android");
            object.put("session_id", sessionId);
            object.put("session_num", sessionNum);
            // e.g. a previous session ending at 1000 on channel "x" gives "terminal:1000:x"; a
            // first launch reports 0 as the time.
            object.put("event_id", "terminal" + ":" + terminalTime + ":" + channel);
            cacheEvent(object);
            // Tries an upload straight after caching; it is still subject to the throttle below.
            uploadCachedEvents(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * *************************** 【 GA上传数据 】 *****************************
     */
    private void uploadCachedEvents(final ResultCallback callback) {
        if (!enabled) {
            AdvertLogger.debug("GA\u7edf\u8ba1\u68c0\u6d4b\u72b6\u6001\u4e3a\u5173\u95ed\uff0c\u4e0d\u4e0a\u4f20\u6570\u636e");
            return;
        }
        AdvertLogger.debug("\u5f53\u524d\u65f6\u95f4 \uff1a " + GaUtils.getTimestamp());
        AdvertLogger.debug("GA\u4e0a\u4e00\u6b21\u4e0a\u4f20\u65f6\u95f4\uff1a " + lastUploadTime);
        // 4*60*1000 + 57*1000 = 297000 ms, 3 s under the 300000 ms timer period, so a tick
        // arriving slightly early relative to the last success is still allowed through.
        if ((GaUtils.getTimestamp() - lastUploadTime) < 4 * 60 * 1000 + 57 * 1000) {
            AdvertLogger.debug("Yodo1AnalyticsForGA   5min\u4e0a\u62a5\u4e00\u6b21\u6570\u636e");
            return;
        }
        // The whole cached array is sent as one body; its events leave the cache only when onResult
        // sees a success reply.
        final String jsonString = storage.get(cacheKey);
        // An empty cache sends nothing, so clearCache's removal of the key stops uploads until new
        // events arrive.
        if (TextUtils.isEmpty(jsonString)) {
            AdvertLogger.debug("Yodo1AnalyticsForGA   \u4e0a\u62a5\u6570\u636e\u4e3a\u7a7a   \u4e2d\u6b62\u4e0a\u62a5");
            return;
        }
        final Request request = HttpClient.createStringRequest(gaConfig.getEventsUrl(), RequestMethod.POST);
        request.addHeader("Content-Length", String.valueOf(jsonString.getBytes().length));
        request.addHeader("Authorization", GaUtils.getAuthorization(secret, jsonString.getBytes()));
        request.setBody(jsonString);
        RequestQueueManager.getInstance().add(0, request, new RequestListener<String>() {
            @Override
            public void onSucceed(int flag, Response<String> result) {
                // The sent body is remembered on both outcomes; clearCache uses it, and that runs
                // only for a success reply.
                sentEvents = jsonString;
                callback.onResult(RequestQueueManager.getInstance().buildResult(1, result));
            }

            @Override
            public void onFailed(int flag, Response<String> result) {
                sentEvents = jsonString;
                callback.onResult(RequestQueueManager.getInstance().buildResult(1, result));
            }
        }, false);
    }

    /**
     * *************************** 【 GA上传回调 】 *****************************
     */
    @Override
    public void onResult(RequestResult result) {
        // Handles replies from both postInitData and uploadCachedEvents; content that is not JSON
        // is only logged.
        String resultString = result.getContent();
        AdvertLogger.debug("GA\u6e38\u620f\u4e8b\u4ef6 \u4e0a\u62a5\u7ed3\u679c\uff1a " + resultString);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // An empty JSON object is the reply treated as a successful events upload. Only
                // then are the sent events cleared from the cache and the throttle window restarted.
                if (jsonObject.toString().equals("{}")) {
                    AdvertLogger.debug("GA\u6e38\u620f\u4e8b\u4ef6 \u4e0a\u62a5\u6210\u529f ");
                    //上报成功后，清空本地缓存数据
                    clearCache();
                    lastUploadTime = GaUtils.getTimestamp();
                } else if (jsonObject.optBoolean("enabled")) {
                    AdvertLogger.debug("GA\u6e38\u620f\u4e8b\u4ef6\u521d\u59cb\u5316\u6210\u529f ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AdvertLogger.debug("GA\u6e38\u620f\u4e8b\u4ef6 \u4e0a\u62a5\u5931\u8d25  \u8fd4\u56de\u6570\u636e\u4e3a\u7a7a ");
        }
    }

    /**
     * Stores the end time before stopping the timers, so the next startSession measures the gap
     * from this pause.
     */
    public void onPause(Activity activity) {
        if (!enabled) {
            AdvertLogger.debug("GA\u7edf\u8ba1\u68c0\u6d4b\u72b6\u6001\u4e3a\u5173\u95ed\uff0c\u4e0d\u4e0a\u4f20\u6570\u636e");
            return;
        }
        saveTerminalTime();
        stopTimers();
    }

    /**
     * 实时缓存截止时间
     */
    private void saveTerminalTime() {
        if (!enabled) {
            AdvertLogger.debug("GA\u7edf\u8ba1\u68c0\u6d4b\u72b6\u6001\u4e3a\u5173\u95ed\uff0c\u4e0d\u4e0a\u4f20\u6570\u636e");
            return;
        }
        // Only the stored end time moves on: terminalTime keeps the previous session's end for a
        // terminal event that is still due.
        currentTime = GaUtils.getTimestamp();
        // Overwrites the stored value on every call; with the poll timer this runs every 5000 ms
        // while a session is active.
        storage.put("terminaltime", String.valueOf(currentTime));
    }

    /**
     * Reads, extends and rewrites the whole cached array, e.g. "[e1]" becomes "[e1,e2]"; if the
     * stored text does not parse, it is replaced by an array holding only the new event.
     */
    private void cacheEvent(JSONObject object) {
        String tempString = storage.get(cacheKey);
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(tempString)) {
            try {
                jsonArray = new JSONArray(tempString);
            } catch (JSONException e) {
                jsonArray = new JSONArray();
            }
        } else {
            jsonArray = new JSONArray();
        }
        jsonArray.put(object);
        storage.put(cacheKey, jsonArray.toString());
        AdvertLogger.debug("\u4e8b\u4ef6\u6570\u636e\u5df2\u6210\u529f\u7f13\u5b58\u81f3\u672c\u5730");
    }

    // 启动 定时上传数据 定时器
    private void startUploadTimer() {
        uploadTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = uploadMessage;
                handler.sendMessage(msg);
            }
        };
        // First run at once, then every uploadIntervalMs; each run only posts uploadMessage to the
        // handler.
        uploadTimer = new Timer();
        uploadTimer.schedule(uploadTask, 0, uploadIntervalMs);
    }

    // 启动 terminal 事件缓存 定时器
    private void startPollTimer() {
        pollTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = pollMessage;
                handler.sendMessage(msg);
            }
        };
        pollTimer = new Timer();
        // First run at once, then every pollIntervalMs; each run only posts pollMessage.
        pollTimer.schedule(pollTask, 0, pollIntervalMs);
    }

    //停止所有定时器
    private void stopTimers() {
        // Cancels and nulls both timers and their tasks, so the next startSession builds fresh
        // ones and no tick reaches the handler after a pause.
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    //清空本地缓存数据: only the events that the acknowledged upload sent, not those cached since
    private void clearCache() {
        // Keeps only the events that are not in the sent body, e.g. sent "[e1,e2]" with the cache
        // now "[e1,e2,e3]" leaves "[e3]".
        JSONArray rest = new JSONArray();
        String tempString = storage.get(cacheKey);
        if (!TextUtils.isEmpty(tempString)) {
            try {
                JSONArray cached = new JSONArray(tempString);
                for (int i = 0; i < cached.length(); i++) {
                    // Each cached event keeps its exact JSON text, which the sent array holds.
                    if (!sentEvents.contains(cached.getString(i))) rest.put(cached.get(i));
                }
            } catch (JSONException e) {
                // Unparseable cached data is discarded, as in cacheEvent.
            }
        }
        // An empty remainder removes the key instead of storing "[]", so uploadCachedEvents sees
        // no data.
        if (rest.length() > 0) storage.put(cacheKey, rest.toString());
        else storage.remove(cacheKey);
        AdvertLogger.debug("\u4e0a\u62a5\u6210\u529f\uff0c\u5220\u9664\u672c\u5730\u7f13\u5b58\u4e8b\u4ef6\u6570\u636e");
    }


}
