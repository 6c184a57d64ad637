package com.valterel.tube.api;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Performs the raw network request for the engine.
 */
public interface HttpBridge {
    /**
     * Execute an HTTP request.
     *
     * @param method  HTTP method
     * @param url     request URL
     * @param headers request headers
     * @param body    request body bytes
     * @return HttpResult with status, headers, body and final URL
     */
    HttpResult execute(String method, String url,
                       Map<String, List<String>> headers,
                       byte[] body) throws IOException;
}
