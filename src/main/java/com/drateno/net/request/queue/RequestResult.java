/*
 * Immutable wrapper of the reply body alone; the HTTP code from Response is not carried over.
 */
package com.drateno.net.request.queue;

/**
 * The outcome of a request as handed to a ResultCallback.
 */
public class RequestResult {

    private final String content;

    public RequestResult(String content) {
        this.content = content;
    }

    /** The reply body ("" when no reply came). */
    public String getContent() {
        return content;
    }
}
