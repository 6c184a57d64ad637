// Stand-in for the YouTube engine plug-in (engine-N.apk, which can't be had here). It answers the
// app's Engine calls from the video-site stand-in stubs/server/VideoSiteServer.java, whose base URL
// comes from the system property vx.videosite, and makes every request through the HttpBridge the
// app hands to init. Built into a jar named engine-<ver>.apk for files/yt_engine.
package com.valterel.tube.engine;

import com.valterel.tube.api.Engine;
import com.valterel.tube.api.HttpBridge;
import com.valterel.tube.api.HttpResult;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EngineImpl implements Engine {
    private HttpBridge http;
    private String lang = "";
    private String country = "";
    /** Feed id -> URL of its next page. */
    private final Map<Integer, String> nextPages = new ConcurrentHashMap<>();
    private final AtomicInteger feedIds = new AtomicInteger();

    @Override
    public int apiVersion() {
        return API;
    }

    @Override
    public String version() {
        return "1-stand-in";
    }

    /** The app passes its language and country as the two strings. */
    @Override
    public void init(HttpBridge http, String lang, String country) {
        this.http = http;
        this.lang = lang;
        this.country = country;
    }

    /**
     * kind "kiosk" reads the named feed, "search" searches for query (newest first when byDate,
     * live videos only when liveOnly). Gives {id, items, more}; more(id) gives the next page.
     */
    @Override
    public String feed(String kind, String query, boolean byDate, boolean liveOnly) throws Exception {
        String url = "kiosk".equals(kind)
                ? site() + "/api/browse?feed=" + enc(query)
                : site() + "/api/search?q=" + enc(query) + (byDate ? "&sort=date" : "") + (liveOnly ? "&type=live" : "");
        int id = feedIds.incrementAndGet();
        return page(id, url + "&hl=" + enc(lang) + "&gl=" + enc(country));
    }

    @Override
    public String more(int token) throws Exception {
        String next = nextPages.get(token);
        if (next == null) return new JSONObject().put("id", token).put("items", new JSONArray()).put("more", false).toString();
        return page(token, next);
    }

    @Override
    public String suggestions(String query) throws Exception {
        return get(site() + "/api/suggest?q=" + enc(query)).getJSONArray("suggestions").toString();
    }

    @Override
    public String stream(String videoId) throws Exception {
        JSONObject answer = get(site() + "/api/video?id=" + enc(videoId));
        JSONObject out = item(answer.getJSONObject("video"));
        JSONArray video = new JSONArray(), audio = new JSONArray(), muxed = new JSONArray();
        JSONArray formats = answer.optJSONArray("formats");
        for (int i = 0; formats != null && i < formats.length(); i++) {
            JSONObject f = formats.getJSONObject(i);
            String type = f.optString("type");
            boolean mp4 = type.endsWith("/mp4");
            switch (f.optString("kind")) {
                case "video":
                    video.put(new JSONObject().put("u", f.getString("url")).put("h", f.optInt("height")).put("mp4", mp4));
                    break;
                case "audio":
                    audio.put(new JSONObject().put("u", f.getString("url")).put("b", f.optInt("bitrate"))
                            .put("orig", f.optBoolean("original")).put("m4a", mp4 || type.endsWith("/m4a")));
                    break;
                default:
                    muxed.put(new JSONObject().put("u", f.getString("url")).put("h", f.optInt("height")).put("mp4", mp4));
            }
        }
        return out.put("hls", answer.isNull("hls") ? "" : answer.optString("hls"))
                .put("video", video).put("audio", audio).put("muxed", muxed).toString();
    }

    // One page of a listing, in the app's item format; remembers the site's next page under id.
    private String page(int id, String url) throws Exception {
        JSONObject answer = get(url);
        JSONArray items = new JSONArray();
        JSONArray videos = answer.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) items.put(item(videos.getJSONObject(i)));
        boolean more = !answer.isNull("next");
        if (more) {
            nextPages.put(id, url.replaceAll("&page=\\d+", "") + "&page=" + answer.getInt("next"));
        } else {
            nextPages.remove(id);
        }
        return new JSONObject().put("id", id).put("items", items).put("more", more).toString();
    }

    private JSONObject item(JSONObject v) throws Exception {
        return new JSONObject()
                .put("u", site() + "/watch?v=" + v.getString("id"))
                .put("t", v.optString("title"))
                .put("c", v.optString("channel"))
                .put("i", v.optString("thumbnail"))
                .put("d", v.optLong("seconds"))
                .put("l", v.optBoolean("live"))
                .put("v", v.optLong("views", -1))
                .put("w", v.optString("published"));
    }

    // GET through the host's bridge; a 404 reads as "unavailable", which the player shows as such.
    private JSONObject get(String url) throws Exception {
        HttpResult r = http.execute("GET", url, null, null);
        if (r.code == 404) throw new Exception("unavailable");
        if (r.code >= 400) throw new Exception("HTTP " + r.code + " " + r.message);
        return new JSONObject(r.body);
    }

    private static String site() throws Exception {
        String base = System.getProperty("vx.videosite");
        if (base == null || base.isEmpty()) throw new Exception("no video site (vx.videosite)");
        return base;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
