/*
 * Single-method callback that receives the body-only RequestResult.
 */
package com.drateno.net.request.queue;

/**
 * Receives the result of a request, built with RequestQueueManager.buildResult.
 */
public interface ResultCallback {

    void onResult(RequestResult result);
}
