/*
 * A mutable holder that the caller fills and that RequestQueueManager reads only when the request
 * runs on its thread.
 */
package com.drateno.http.rest;

import com.drateno.http.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: url, method, headers and an optional text body.
 */
public class Request {

    private final String url;
    private final RequestMethod method;
    /**
     * LinkedHashMap sends headers in the order they were added; adding the same name again
     * replaces its value in place.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The body, sent exactly as given, in UTF-8. */
    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter the request.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body, or null when none was set. */
    public String getBody() {
        return body;
    }
}
