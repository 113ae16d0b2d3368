/*
 * Factory entry point for requests; it only wraps the Request constructor and leaves headers and
 * body to the caller.
 */
package com.drateno.http;

import com.drateno.http.rest.Request;

/**
 * Creates the requests that RequestQueueManager runs.
 */
public class HttpClient {

    /** A request whose body is text, sent as UTF-8, and whose reply body is read as text. */
    public static Request createStringRequest(String url, RequestMethod method) {
        return new Request(url, method);
    }
}
