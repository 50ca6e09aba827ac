/*
 * Base type for parsed results, carrying the raw HttpResponse they came from.
 */
package app.net.callback;

import app.net.request.HttpResponse;

public class Result {
    public HttpResponse response;
}
