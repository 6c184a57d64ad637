// Stand-in for the IPTV panel server (the provider's server behind AppState.baseUrl), which can't be
// had here. It serves a small catalogue of its own from panel-data.json beside this file, in the
// formats the app's callers read: code mode (/android/login, getchn, getvod, epg, vod, /vmeta),
// account mode (POST /android/api), logos (/logo/...) and short generated streams (/stream/...).
// Tests: PanelServer.start(0) (any free port), baseUrl(), stop(). Alone: java stubs/server/PanelServer.java [port]
// (prints the base URL). The data file is the system property panel.data, else
// stubs/server/panel-data.json or panel-data.json in the working directory.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class PanelServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Object> data;
    private final Map<Integer, Map> channels = new LinkedHashMap<>();
    private final Map<Integer, Map> vods = new LinkedHashMap<>(); // films and episodes
    private final Map<Integer, Map> films = new LinkedHashMap<>();
    private final Map<Integer, Map> series = new LinkedHashMap<>();
    private final Map<Integer, List<Map>> lists = new HashMap<>(); // category, series or part id -> its entries
    private final Map<Integer, Integer> parent = new HashMap<>();
    private final Set<String> hashes = new HashSet<>();

    public static void main(String[] args) throws IOException {
        PanelServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** Starts on the port (0 = any free one) of the loopback address. */
    public static PanelServer start(int port) throws IOException {
        return new PanelServer(port);
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private PanelServer(int port) throws IOException {
        data = (Map<String, Object>) new Json(readData()).value();
        for (Map c : maps(data.get("live"))) {
            for (Map ch : maps(c.get("L"))) { channels.put(id(ch), ch); parent.put(id(ch), id(c)); }
        }
        for (Map c : maps(data.get("films"))) {
            lists.put(id(c), maps(c.get("L")));
            for (Map f : maps(c.get("L"))) { films.put(id(f), f); vods.put(id(f), f); parent.put(id(f), id(c)); }
        }
        for (Map c : maps(data.get("series"))) {
            lists.put(id(c), maps(c.get("L")));
            for (Map s : maps(c.get("L"))) {
                series.put(id(s), s);
                parent.put(id(s), id(c));
                List<Map> episodes = new ArrayList<>(maps(s.get("L")));
                for (Map p : maps(s.get("P"))) { lists.put(id(p), maps(p.get("L"))); episodes.addAll(maps(p.get("L"))); }
                lists.put(id(s), episodes);
                for (Map e : episodes) { vods.put(id(e), e); parent.put(id(e), id(s)); }
            }
        }
        for (Map c : maps(data.get("codes"))) hashes.add(hash("code:" + c.get("code")));
        for (Map a : maps(data.get("accounts"))) hashes.add(hash("user:" + a.get("user")));
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "panel-stand-in"); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    private static String readData() throws IOException {
        String path = System.getProperty("panel.data");
        for (String p : path != null ? new String[] {path} : new String[] {"stubs/server/panel-data.json", "panel-data.json"}) {
            if (new File(p).isFile()) return new String(Files.readAllBytes(new File(p).toPath()), StandardCharsets.UTF_8);
        }
        try (InputStream in = PanelServer.class.getResourceAsStream("panel-data.json")) {
            if (in == null) throw new IOException("panel-data.json not found (set -Dpanel.data=<file>)");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : baseUrl();
            Matcher m;
            if (path.equals("/android/api")) {
                if (!ex.getRequestMethod().equals("POST")) { send(ex, 405, "text/plain", "POST only".getBytes(), null); return; }
                Map req = (Map) new Json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value();
                sendJson(ex, 200, api(req, base));
            } else if (path.equals("/android/login")) {
                sendJson(ex, 200, login(q.get("code")));
            } else if (path.startsWith("/android/") || path.equals("/vmeta")) {
                if (!hashes.contains(q.get("hash"))) { sendJson(ex, 403, obj("status", 0, "msg", "Invalid session")); return; }
                Object answer = codeMode(path, q, base);
                if (answer instanceof String) {
                    ex.getResponseHeaders().set("Location", (String) answer);
                    send(ex, 302, "text/plain", new byte[0], null);
                } else if (answer != null) {
                    sendJson(ex, 200, answer);
                } else {
                    sendJson(ex, 404, obj("status", 0, "msg", "Not found"));
                }
            } else if ((m = Pattern.compile("/logo/(chn|vod|cat)/(\\d+)(\\.png|\\.jpg)?").matcher(path)).matches()) {
                send(ex, 200, "image/png", logo(m.group(1), Integer.parseInt(m.group(2))), null);
            } else if ((m = Pattern.compile("/stream/(live|vod)/(\\d+)(\\.ts|\\.vtt|/\\w+\\.m3u8)?").matcher(path)).matches()) {
                stream(ex, m.group(1).equals("live"), Integer.parseInt(m.group(2)), m.group(3));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(), null);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        } catch (IOException ignored) {
            // The client hung up (players often read only the headers).
        }
    }

    private static void sendJson(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8), null);
    }

    // ---- code mode ----

    private Object login(String code) {
        for (Map c : maps(data.get("codes"))) {
            if (String.valueOf(c.get("code")).equals(code)) {
                List<Object> chn = new ArrayList<>();
                for (Map cat : maps(data.get("live"))) chn.add(obj("I", id(cat), "N", cat.get("N"), "L", records(maps(cat.get("L")))));
                List<Object> vod = new ArrayList<>();
                List<Object> filmCats = new ArrayList<>();
                for (Map cat : maps(data.get("films"))) filmCats.add(obj("I", id(cat), "N", cat.get("N"), "L", records(maps(cat.get("L")))));
                vod.add(obj("N", "Films", "T", 1, "L", filmCats));
                for (Map cat : maps(data.get("series"))) {
                    List<Object> shows = new ArrayList<>();
                    for (Map s : maps(cat.get("L"))) {
                        Map<String, Object> show = obj("I", id(s), "N", s.get("N"));
                        if (s.get("L") != null) show.put("L", records(maps(s.get("L"))));
                        List<Object> parts = new ArrayList<>();
                        for (Map p : maps(s.get("P"))) parts.add(obj("I", id(p), "N", p.get("N"), "L", records(maps(p.get("L")))));
                        if (!parts.isEmpty()) show.put("P", parts);
                        shows.add(show);
                    }
                    vod.add(obj("I", id(cat), "N", cat.get("N"), "T", 2, "L", shows));
                }
                return obj("expire", c.get("expire"), "hash", hash("code:" + code), "msg", "", "status", 1, "chn", chn, "vod", vod);
            }
        }
        return obj("status", 0, "msg", "Invalid activation code");
    }

    /** {I,N} records; without U the app plays them through getchn?id= / getvod?id=. */
    private static List<Object> records(List<Map> items) {
        List<Object> out = new ArrayList<>();
        for (Map m : items) out.add(obj("I", id(m), "N", m.get("N")));
        return out;
    }

    /** A JSON answer, a String to redirect to, or null for 404. */
    private Object codeMode(String path, Map<String, String> q, String base) {
        int id = q.containsKey("id") ? Integer.parseInt(q.get("id")) : 0;
        switch (path) {
            case "/android/getchn":
                if (q.containsKey("all")) return entries(new ArrayList<>(channels.values()), base, false);
                return channels.containsKey(id) ? base + "/stream/live/" + id : null;
            case "/android/getvod":
                if (q.containsKey("all")) return entries(new ArrayList<>(films.values()), base, false);
                if (q.containsKey("series_all")) return entries(new ArrayList<>(series.values()), base, false);
                if (q.containsKey("cat")) return entries(lists.getOrDefault(Integer.parseInt(q.get("cat")), List.of()), base, false);
                return vods.containsKey(id) ? base + "/stream/vod/" + id : null;
            case "/android/epg":
                if (q.containsKey("chn")) {
                    Map ch = channels.get(Integer.parseInt(q.get("chn")));
                    return ch == null ? null : epg(ch, true);
                }
                List<Object> out = new ArrayList<>();
                for (Map ch : channelsOf(Integer.parseInt(q.get("cat")))) out.add(epg(ch, false));
                return out;
            case "/android/vod":
                return info(id);
            case "/vmeta":
                Map s = "serie".equals(q.get("type")) ? series.get(id) : films.get(id);
                if (s == null) return obj();
                Map<String, Object> meta = obj("title", s.get("N"), "plot", s.get("plot"), "cast", s.get("actor"), "director", s.get("director"),
                        "genre", s.get("genre"), "age", s.get("age"), "year", s.get("year"), "poster", base + "/logo/vod/" + id + ".jpg");
                if (series.containsKey(id)) {
                    List<Object> eps = new ArrayList<>();
                    for (Map e : lists.get(id)) {
                        Matcher m = Pattern.compile("S(\\d+)E(\\d+)").matcher(String.valueOf(e.get("N")));
                        boolean found = m.find();
                        eps.add(obj("id", id(e), "s", found ? Integer.parseInt(m.group(1)) : 1, "e", found ? Integer.parseInt(m.group(2)) : 0,
                                "plot", e.get("N") + " of " + s.get("N") + "."));
                    }
                    meta.put("episodes", eps);
                }
                return meta;
            default:
                return null;
        }
    }

    private List<Map> channelsOf(int cat) {
        List<Map> out = new ArrayList<>();
        channels.forEach((k, v) -> { if (parent.get(k) == cat) out.add(v); });
        return out;
    }

    /** Now and next of a channel: titles cycle through its "epg" list in 30-minute slots; times in epoch seconds. */
    private static Map<String, Object> epg(Map ch, boolean withNext) {
        List titles = (List) ch.get("epg");
        long slot = 1800, now = System.currentTimeMillis() / 1000, start = now - now % slot;
        int k = (int) ((start / slot) % titles.size());
        String cur = String.valueOf(titles.get(k)), next = String.valueOf(titles.get((k + 1) % titles.size()));
        if (!withNext) return obj("id", id(ch), "tC", cur, "sC", start, "eC", start + slot);
        return obj("tC", cur, "sC", start, "eC", start + slot, "dC", cur + " on " + ch.get("N") + ".",
                "tN", next, "sN", start + slot, "eN", start + 2 * slot, "dN", next + " on " + ch.get("N") + ".");
    }

    /** Details of a film or an episode (then those of its series), or null. */
    private Map<String, Object> info(int id) {
        Map m = films.containsKey(id) ? films.get(id) : vods.containsKey(id) ? series.get(parent.get(id)) : null;
        if (m == null) return null;
        return obj("year", m.get("year"), "genre", m.get("genre"), "actor", m.get("actor"), "plot", m.get("plot"),
                "director", m.get("director"), "age", m.get("age"));
    }

    /** List entries: short keys (I, N, Y, G) in code mode, panel API keys in account mode. */
    private List<Object> entries(List<Map> items, String base, boolean api) {
        List<Object> out = new ArrayList<>();
        for (Map m : items) {
            int id = id(m);
            String kind = channels.containsKey(id) ? "live" : series.containsKey(id) ? "serie" : "vod";
            Map<String, Object> o = api ? obj("id", id, "name", m.get("N"), kind.equals("live") ? "category_id" : "catid", parent.get(id))
                    : obj("I", id, "N", m.get("N"));
            if (m.get("year") != null) o.put(api ? "year" : "Y", m.get("year"));
            if (m.get("genre") != null) o.put(api ? "genre" : "G", m.get("genre"));
            if (kind.equals("vod")) o.put("container_extension", "mp4");
            if (api && !kind.equals("serie")) o.put("stream_url", base + "/stream/" + kind + "/" + id);
            if (api) o.put(kind.equals("serie") ? "category_icon" : "stream_icon", base + (kind.equals("live") ? "/logo/chn/" + id + ".png" : "/logo/vod/" + id + ".jpg"));
            out.add(o);
        }
        return out;
    }

    // ---- account mode ----

    private Object api(Map req, String base) {
        Map account = null;
        for (Map a : maps(data.get("accounts"))) {
            if (a.get("user").equals(req.get("user")) && a.get("pass").equals(req.get("pass"))) account = a;
        }
        if (account == null) return obj("status", 102, "message", "Wrong username or password");
        int status = ((Number) account.getOrDefault("status", 1L)).intValue();
        if (status != 1) return obj("status", status, "message", account.get("message"));
        String action = String.valueOf(req.get("action"));
        switch (action) {
            case "login":
                return obj("status", 1, "expire", account.get("expire"), "hash", hash("user:" + account.get("user")),
                        "username", account.get("user"), "password", account.get("pass"), "message", "");
            case "packages":
                return categories("live");
            case "movies_cat":
                return categories("films");
            case "series_cat":
                return categories("series");
            case "channels":
                return entries(new ArrayList<>(channels.values()), base, true);
            case "series_list":
                return entries(new ArrayList<>(series.values()), base, true);
            case "movies_list": // a film category's films, or a series' (or part's) episodes
                return entries(lists.getOrDefault(Integer.parseInt(String.valueOf(req.get("catid"))), List.of()), base, true);
            case "movies_info":
                Map<String, Object> info = info(Integer.parseInt(String.valueOf(req.get("movie_id"))));
                return info != null ? info : obj();
            case "search_movies":
            case "search_series":
                String text = String.valueOf(req.get("search"));
                if (text.startsWith("base64:")) text = new String(Base64.getDecoder().decode(text.substring(7)), StandardCharsets.UTF_8);
                List<Object> out = new ArrayList<>();
                for (Map m : (action.equals("search_movies") ? films : series).values()) {
                    if (!String.valueOf(m.get("N")).toLowerCase().contains(text.toLowerCase())) continue;
                    Map<String, Object> hit = obj("id", id(m), "stream_display_name", m.get("N"), "year", m.get("year"), "genre", m.get("genre"),
                            "stream_icon", base + "/logo/vod/" + id(m) + ".jpg");
                    if (action.equals("search_movies")) hit.put("stream_url", base + "/stream/vod/" + id(m));
                    out.add(hit);
                }
                return out;
            default:
                return obj("status", 0, "message", "Unknown action " + action);
        }
    }

    private List<Object> categories(String key) {
        List<Object> out = new ArrayList<>();
        for (Map c : maps(data.get(key))) out.add(obj("id", id(c), "name", c.get("N")));
        return out;
    }

    // ---- logos and streams ----

    /** A 32x32 PNG in one colour made from the kind and id. */
    private static byte[] logo(String kind, int id) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((id * 37 + kind.hashCode()) % 360) / 360f, 0.6f, 0.85f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * 64 MPEG-TS-shaped packets; films and episodes carry X-Content-Duration, live streams don't. HEAD and one Range.
     * A film with "audio" (and "subtitles") names is an HLS master playlist whose #EXT-X-MEDIA lines name those
     * renditions; its media playlists (file /NAME.m3u8) hold one segment each, the .ts or a WebVTT .vtt.
     */
    private void stream(HttpExchange ex, boolean live, int id, String file) throws IOException {
        Map item = live ? channels.get(id) : vods.get(id);
        if (item == null) { send(ex, 404, "text/plain", "no such stream".getBytes(), null); return; }
        String dur = String.valueOf(item.getOrDefault("dur", 3600L));
        List<?> audio = (List<?>) item.get("audio");
        List<?> subtitles = (List<?>) item.getOrDefault("subtitles", List.of());
        String hls = "application/vnd.apple.mpegurl";
        if (!live && audio != null && file == null) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n");
            for (int i = 0; i < audio.size(); i++) {
                sb.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"").append(audio.get(i)).append("\",DEFAULT=")
                        .append(i == 0 ? "YES" : "NO").append(",URI=\"").append(id).append("/audio").append(i).append(".m3u8\"\n");
            }
            for (int i = 0; i < subtitles.size(); i++) {
                sb.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"").append(subtitles.get(i))
                        .append("\",DEFAULT=NO,URI=\"").append(id).append("/subs").append(i).append(".m3u8\"\n");
            }
            sb.append("#EXT-X-STREAM-INF:BANDWIDTH=800000,AUDIO=\"aud\"").append(subtitles.isEmpty() ? "" : ",SUBTITLES=\"subs\"")
                    .append('\n').append(id).append("/video.m3u8\n");
            send(ex, 200, hls, sb.toString().getBytes(StandardCharsets.UTF_8), Map.of("X-Content-Duration", dur));
            return;
        }
        if (file != null && file.endsWith(".m3u8")) {
            String segment = "../" + id + (file.startsWith("/subs") ? ".vtt" : ".ts");
            String body = "#EXTM3U\n#EXT-X-TARGETDURATION:" + dur + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:" + dur + ",\n" + segment + "\n#EXT-X-ENDLIST\n";
            send(ex, 200, hls, body.getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        if (".vtt".equals(file)) {
            send(ex, 200, "text/vtt", ("WEBVTT\n\n00:00:00.000 --> 00:00:05.000\n" + item.get("N") + "\n").getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        byte[] body = new byte[64 * 188];
        for (int p = 0; p < 64; p++) {
            body[p * 188] = 0x47;
            body[p * 188 + 1] = 0x01;
            body[p * 188 + 3] = (byte) (0x10 | (p & 0x0f));
            for (int i = 4; i < 188; i++) body[p * 188 + i] = (byte) (id + i);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Ranges", "bytes");
        if (!live) headers.put("X-Content-Duration", dur);
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, "video/mp2t", body, headers);
            return;
        }
        int n = body.length;
        int from = m.group(1).isEmpty() ? Math.max(0, n - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
        int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(m.group(2)));
        if (from >= n || from > to) {
            headers.put("Content-Range", "bytes */" + n);
            send(ex, 416, "video/mp2t", new byte[0], headers);
            return;
        }
        headers.put("Content-Range", "bytes " + from + "-" + to + "/" + n);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(body, from, part, 0, part.length);
        send(ex, 206, "video/mp2t", part, headers);
    }

    // ---- helpers ----

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("panel-stand-in:" + s).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d, 0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int id(Map m) {
        return ((Number) m.get("I")).intValue();
    }

    private static List<Map> maps(Object list) {
        return list == null ? Collections.emptyList() : (List<Map>) list;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A minimal JSON reader (objects, arrays, strings, numbers, true/false/null) and writer (compact). */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                char end = c == '{' ? '}' : ']';
                i++;
                skip();
                if (s.charAt(i) == end) { i++; return c == '{' ? m : l; }
                do {
                    skip();
                    if (c == '{') { String k = (String) value(); skip(); expect(':'); m.put(k, value()); } else l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != end) throw new IllegalArgumentException("bad JSON at " + i);
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c != '\\') { sb.append(c); continue; }
                    c = s.charAt(i++);
                    if (c == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    else sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                }
                return sb.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) { i += word.length(); return word.equals("null") ? null : Boolean.valueOf(word); }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("bad JSON at " + i);
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
        }

        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof Number || v instanceof Boolean) return v.toString();
            StringBuilder sb = new StringBuilder();
            if (v instanceof Map) {
                sb.append('{');
                for (Map.Entry e : ((Map<?, ?>) v).entrySet()) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return sb.append('}').toString();
            }
            if (v instanceof List) {
                sb.append('[');
                for (Object o : (List) v) sb.append(sb.length() > 1 ? "," : "").append(write(o));
                return sb.append(']').toString();
            }
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            return sb.append('"').toString();
        }
    }
}
