/*
 * Immutable pair of reply body and HTTP status, generic in the body type; RequestQueueManager
 * builds it with String bodies.
 */
package com.drateno.http.rest;

/**
 * The reply to a request: its body and HTTP code (-1 when no reply came).
 */
public class Response<T> {

    private final T body;
    private final int code;

    public Response(T body, int code) {
        this.body = body;
        this.code = code;
    }

    public T getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }
}
