package com.drateno.net.request.queue;

import com.drateno.http.rest.Response;

/**
 * Receives the answer to a queued request, on the main thread.
 */
public interface RequestListener<T> {

    /** A 2xx reply. */
    void onSucceed(int what, Response<T> response);

    /** Any other reply, or no reply at all (code -1, empty body). */
    void onFailed(int what, Response<T> response);
}
