package com.valterel.tube.api;

/**
 * The YouTube engine. Only plain Java types (String, int, boolean, these
 * interfaces) appear in its API.
 */
public interface Engine {

    /** API contract version. */
    int API = 1;

    int apiVersion();

    String version();

    /**
     * Called with the host networking callback and two configuration strings.
     */
    void init(HttpBridge http, String videoTag, String userAgent);

    /**
     * The query methods all return raw strings and declare a plain Exception, so every caller has
     * to catch broadly.
     */
    String feed(String feedKey, String visitorId, boolean mixed, boolean refreshing) throws Exception;

    String more(int token) throws Exception;

    String suggestions(String query) throws Exception;

    String stream(String videoId) throws Exception;
}
