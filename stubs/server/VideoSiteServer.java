// Stand-in for the video site behind the YouTube engine (the site and the real engine can't be had
// here). It serves a small site of its own making, which stubs/engine's EngineImpl reads through the
// app's HttpBridge: feeds (/api/browse?feed=), search (/api/search?q=&sort=date&type=live), pages
// (&page=n), suggestions (/api/suggest?q=), one video's formats (/api/video?id=), thumbnails
// (/thumb/<id>.png) and a short generated WAV (/media/<id>.wav, a 3 s tone) as each video's stream.
// It is also the engine host (base URL <baseUrl>/engine, the app's vx.engine): /engine/version gives the
// version number offered (1 at start; 0 offers none: both paths answer 404) and /engine/engine.apk the
// engine, a jar of stubs/engine's EngineImpl made from the class path (the test classes; alone, with
// -cp target/test-classes).
// Tests: VideoSiteServer.start(0) (any free port), baseUrl(), offerEngine(version), stop().
// Alone: java stubs/server/VideoSiteServer.java [port] (prints the base URL).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class VideoSiteServer {
    /** Videos per page, and pages per feed or search. */
    public static final int PAGE = 10, PAGES = 3;
    private static final String[] CHANNELS = {"Qanat Al-Hikaya", "Studio Noor", "Al-Mala'ab", "Matbakh Sara", "Game Zone"};
    private static final String[] WORDS = {"episode", "live", "full", "2025", "highlights", "new"};

    private final HttpServer http;
    private final ExecutorService pool;
    /** Every video the site has listed, by id. */
    private final Map<String, Map<String, Object>> videos = new ConcurrentHashMap<>();
    /** The engine version the engine host offers; 0: none. */
    private volatile int engineVersion = 1;

    public static void main(String[] args) throws IOException {
        VideoSiteServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** Starts on the port (0 = any free one) of the loopback address. */
    public static VideoSiteServer start(int port) throws IOException {
        return new VideoSiteServer(port);
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** Offers the engine under this version number from now on (0: none). */
    public void offerEngine(int version) {
        engineVersion = version;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private VideoSiteServer(int port) throws IOException {
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "videosite-stand-in"); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : baseUrl();
            int page = Integer.parseInt(q.getOrDefault("page", "0"));
            Matcher m;
            if (path.equals("/api/browse") && q.containsKey("feed")) {
                sendJson(ex, 200, listing("feed:" + q.get("feed"), q.get("feed").replace('_', ' '), false, false, page, base));
            } else if (path.equals("/api/search") && q.containsKey("q")) {
                boolean live = "live".equals(q.get("type"));
                sendJson(ex, 200, listing("search:" + q.get("q") + (live ? ":live" : ""), q.get("q"), live, "date".equals(q.get("sort")), page, base));
            } else if (path.equals("/api/suggest") && q.containsKey("q")) {
                List<Object> words = new ArrayList<>();
                for (String w : WORDS) words.add(q.get("q").trim() + " " + w);
                sendJson(ex, 200, obj("query", q.get("q"), "suggestions", words));
            } else if (path.equals("/api/video")) {
                Map<String, Object> v = videos.get(String.valueOf(q.get("id")));
                if (v == null) { sendJson(ex, 404, obj("error", "unavailable")); return; }
                List<Object> formats = new ArrayList<>();
                String media = base + "/media/" + v.get("id") + ".wav";
                formats.add(obj("url", media, "kind", "muxed", "type", "audio/wav", "height", 0, "bitrate", 128));
                formats.add(obj("url", media, "kind", "audio", "type", "audio/wav", "height", 0, "bitrate", 128, "original", true));
                sendJson(ex, 200, obj("video", v, "formats", formats, "hls", null));
            } else if (path.equals("/engine/version") && engineVersion > 0) {
                send(ex, 200, "text/plain", (engineVersion + "\n").getBytes(StandardCharsets.US_ASCII), null);
            } else if (path.equals("/engine/engine.apk") && engineVersion > 0) {
                send(ex, 200, "application/vnd.android.package-archive", engineJar(), null);
            } else if ((m = Pattern.compile("/thumb/([\\w-]+)\\.png").matcher(path)).matches()) {
                send(ex, 200, "image/png", thumb(m.group(1)), null);
            } else if ((m = Pattern.compile("/media/([\\w-]+)\\.wav").matcher(path)).matches() && videos.containsKey(m.group(1))) {
                media(ex, wav(3, m.group(1).hashCode()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(), null);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    /**
     * Page {@code page} of a listing: PAGE videos made from the title text, "next" the following
     * page or null after the last. A live-only search gives live videos; sorting by date puts the
     * newest first.
     */
    private Map<String, Object> listing(String key, String title, boolean liveOnly, boolean byDate, int page, String base) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < PAGE && page < PAGES; i++) {
            int n = page * PAGE + i;
            String id = String.format(Locale.ROOT, "v%08x-%02d", key.hashCode(), n);
            boolean live = liveOnly || n % 7 == 3;
            int daysAgo = byDate ? n : (n * 5) % 30;
            Map<String, Object> v = obj("id", id, "title", title + " " + (n + 1), "channel", CHANNELS[n % CHANNELS.length],
                    "seconds", live ? 0 : 60 + n * 37, "live", live, "views", 900L + n * 12345L * (n + 1),
                    "published", daysAgo == 0 ? "today" : daysAgo == 1 ? "yesterday" : daysAgo + " days ago", "thumbnail", base + "/thumb/" + id + ".png");
            videos.put(id, v);
            list.add(v);
        }
        return obj("videos", list, "next", page + 1 < PAGES ? page + 1 : null);
    }

    /** A jar holding the stand-in engine's class, read from the class path. */
    private static byte[] engineJar() throws IOException {
        String entry = "com/valterel/tube/engine/EngineImpl.class";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = VideoSiteServer.class.getClassLoader().getResourceAsStream(entry);
             JarOutputStream out = new JarOutputStream(bytes)) {
            if (in == null) throw new IOException(entry + " is not on the class path");
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
        return bytes.toByteArray();
    }

    /** A 48x27 PNG in one colour made from the id. */
    private static byte[] thumb(String id) throws IOException {
        BufferedImage img = new BufferedImage(48, 27, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((Math.abs(id.hashCode()) % 360) / 360f, 0.5f, 0.8f);
        for (int y = 0; y < 27; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A mono 16-bit 8 kHz PCM WAV of the given length: a sine tone whose pitch comes from seed. */
    private static byte[] wav(int seconds, int seed) {
        int rate = 8000, samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        double hz = 300 + Math.abs(seed % 400);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        return b.array();
    }

    /** Sends the media bytes, honouring one "bytes=a-b" Range as players ask for it. */
    private static void media(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, "audio/wav", body, headers);
            return;
        }
        int n = body.length;
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(m.group(2)));
        if (from >= n || from > to) {
            headers.put("Content-Range", "bytes */" + n);
            send(ex, 416, "audio/wav", new byte[0], headers);
            return;
        }
        headers.put("Content-Range", "bytes " + from + "-" + to + "/" + n);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(body, from, part, 0, part.length);
        send(ex, 206, "audio/wav", part, headers);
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
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        send(ex, code, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Compact JSON of maps, lists, strings, numbers, booleans and null. */
    @SuppressWarnings("unchecked")
    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                sb.append(sep);
                write(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<Object>) v) { sb.append(sep); write(sb, o); sep = ","; }
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else {
            sb.append(v);
        }
    }
}
