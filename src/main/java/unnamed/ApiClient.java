package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the panel server in account mode. Every call is a POST of one JSON object to
 * AppState.baseUrl + "/android/api": {"action": ..., "user", "pass", "hash"} of the signed-in
 * account, plus one parameter where the action takes one (e.g. "catid" for "movies_list").
 * Replies are returned as the server sent them (JSON text); a rejected account gets
 * {"status": 10x, "message": ...}.
 */
public abstract class ApiClient {

    /** List replies already received, by request; cleared on logout and reload. */
    public static final Map<String, String> cache = Collections.synchronizedMap(new HashMap<String, String>());

    public static JSONObject createRequest(String action) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("action", action);
        request.put("user", AppState.sessionTag);
        request.put("pass", AppState.accountHint);
        request.put("hash", AppState.hashKey);
        return request;
    }

    /** Sends the request; the reply body, or IOException when the server cannot be reached. */
    public static String post(JSONObject request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppState.baseUrl + "/android/api").openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toString().getBytes("UTF-8"));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    /** One action with an optional parameter (param null for none); null when it failed. */
    public static String request(String value, String action, String param) {
        try {
            JSONObject request = createRequest(action);
            if (param != null) {
                request.put(param, value);
            }
            return post(request);
        } catch (Exception e) {
            return null;
        }
    }

    /** A fresh reply, not cached (diagnostics). */
    public static String get(String action) {
        return request(null, action, null);
    }

    /** A fresh reply, kept in the cache. */
    public static String load(String action) {
        String reply = request(null, action, null);
        if (reply != null && !reply.isEmpty()) {
            cache.put(action, reply);
        }
        return reply;
    }

    /** The cached reply, else a fresh one. */
    public static String fetchList(String action) {
        String reply = cache.get(action);
        return reply != null ? reply : load(action);
    }

    /** The list of one category (id sent as param), from the cache or else fetched and kept. */
    public static String readCache(int id, String action, String param) {
        String key = action + "&" + param + "=" + id;
        String reply = cache.get(key);
        if (reply == null) {
            reply = request(String.valueOf(id), action, param);
            if (reply != null && !reply.isEmpty()) {
                cache.put(key, reply);
            }
        }
        return reply;
    }

    public static String fetchCategoryList(int id, String action, String param) {
        return readCache(id, action, param);
    }

    /** One record (e.g. movies_info by movie_id), not cached. */
    public static String queryRecord(int id, String action, String param) {
        return request(String.valueOf(id), action, param);
    }
}
