/*
 * Holds one HTTP response from HttpBridge.execute as public final fields that the constructor sets
 * once: the status code and message, the response headers, the body as text, and the URL reached
 * after redirects.
 */
package com.valterel.tube.api;

import java.util.List;
import java.util.Map;

/**
 * Response returned by {@link HttpBridge#execute}.
 */
public final class HttpResult {
    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;
    public final String body;
    /** URL of the response after redirects. */
    public final String finalUrl;

    public HttpResult(int code, String message,
                      Map<String, List<String>> headers,
                      String body, String finalUrl) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.finalUrl = finalUrl;
    }
}
