/*
 * Only POST exists; RequestQueueManager sends the constant's name as the HTTP verb.
 */
package com.drateno.http;

/**
 * HTTP methods a request can use.
 */
public enum RequestMethod {
    POST
}
