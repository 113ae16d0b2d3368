/*
 * A caller queues a Request with add. One daemon thread then runs execute for each request in
 * order: it opens an HttpURLConnection, writes the optional UTF-8 body and reads the whole reply
 * through read. The Response is posted to the main looper and routed by status code. Transport
 * failures never reach the caller as exceptions; they become code -1 with an empty body and land
 * in onFailed.
 */
package com.drateno.net.request.queue;

import android.os.Handler;
import android.os.Looper;

import com.drateno.common.util.AdvertLogger;
import com.drateno.http.rest.Request;
import com.drateno.http.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests one at a time on a background thread, in the order they were added, and answers
 * each on the main thread.
 */
public class RequestQueueManager {

    /**
     * Used for both the connect and the read timeout, so one stalled request can hold the single
     * thread through both while later requests wait.
     */
    private static final int TIMEOUT_MS = 15000;

    private static RequestQueueManager instance;

    /**
     * A single thread gives strict first-in, first-out order; as a daemon thread it never keeps
     * the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RequestQueue");
        thread.setDaemon(true);
        return thread;
    });

    private RequestQueueManager() {
    }

    /**
     * synchronized so that concurrent first calls cannot create two instances, each with its own
     * thread.
     */
    public static synchronized RequestQueueManager getInstance() {
        if (instance == null) {
            instance = new RequestQueueManager();
        }
        return instance;
    }

    /**
     * Queues the request; listener hears onSucceed for a 2xx reply and onFailed otherwise, on the
     * main thread. what is handed back to the listener; flag has no effect here.
     */
    public void add(final int what, final Request request, final RequestListener<String> listener, boolean flag) {
        executor.execute(() -> {
            final Response<String> response = execute(request);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Example: a 204 goes to onSucceed, while a 404 or the -1 from a transport failure
                // goes to onFailed.
                if (response.getCode() >= 200 && response.getCode() < 300) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
            });
        });
    }

    /** The result a ResultCallback receives: the reply body ("" when there was none). */
    public RequestResult buildResult(int what, Response<String> response) {
        // what is ignored, and the status code is dropped; only the body is kept.
        return new RequestResult(response.getBody());
    }

    private static Response<String> execute(Request request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod().name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Without a body no output stream is opened, so the request goes out with no content.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For codes of 400 and above getInputStream throws, so the error stream is read
            // instead; it can be null, which read turns into "".
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new Response<>(read(in), code);
        } catch (IOException e) {
            AdvertLogger.error("RequestQueueManager, " + request.getUrl() + " failed: " + e);
            return new Response<>("", -1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // Decoding once, after the loop, keeps multi-byte UTF-8 characters intact when they
            // straddle two 4096-byte reads.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
