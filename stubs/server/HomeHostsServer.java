// Stand-in for the outside hosts the home screens call, which can't be reached here:
// ip-api.com (http://ip-api.com/json/?fields=status,city,lat,lon, the location), api.open-meteo.com
// (https, /v1/forecast?latitude=&longitude=&current=temperature_2m,weather_code,is_day, the weather),
// toplist.example (https, /top.php?top=1[&g=x] -> {"top":[[type,id],...]}) and stats.example
// (https, /vx-top.php?m=&id=, the once-a-day ping, counted here per m/id). Plain http, it is also the
// football host (<baseUrl>/matches, the app's vx.matches): today's matches, a small made-up list for
// the local date, with their badges (/badge/<team>.png/preview, PNGs in one colour).
// It is an HTTP proxy: a run or test points the JVM at it with -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port> -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>, so the app keeps
// its host names and nothing is looked up. Plain requests are answered by path whatever the host;
// for https the JVM sends CONNECT host:443, the tunnel is accepted and served with TLS under a
// self-signed certificate made at start (keytool, a temporary PKCS12 keystore, names of the three
// https hosts). The client must trust it: keyStore() and PASSWORD, or trustingSocketFactory().
// Tests: HomeHostsServer.start(0) (any free port), baseUrl(), pings(m, id), stop().
// Alone: java stubs/server/HomeHostsServer.java [port] (prints the base URL and the keystore).
// The top list names the films and series of panel-data.json (system property panel.data, else
// stubs/server/panel-data.json or panel-data.json in the working directory).
package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class HomeHostsServer {
    public static final String PASSWORD = "stand-in";
    static final String[] TLS_HOSTS = {"api.open-meteo.com", "toplist.example", "stats.example"};
    /** The made-up teams of today's matches, home and away in turn. */
    static final String[] TEAMS = {"Riverside United", "Northgate Rovers", "Harbour City", "Old Town Athletic",
            "Lakeview FC", "Hilltop Wanderers"};

    private final ServerSocket server;
    private final ExecutorService pool;
    private final Path dir;
    private final Path keyStore;
    private final SSLContext tls;
    private final List<int[]> items;
    private final Map<String, Integer> pings = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        HomeHostsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        System.out.println(server.keyStore() + " (PKCS12, password " + PASSWORD + ")");
    }

    /** Starts on the port (0 = any free one) of the loopback address. */
    public static HomeHostsServer start(int port) throws Exception {
        return new HomeHostsServer(port);
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    /** The PKCS12 keystore (password PASSWORD) holding the certificate the https hosts present. */
    public Path keyStore() {
        return keyStore;
    }

    /** A socket factory that trusts the stand-in's certificate (and nothing else). */
    public SSLSocketFactory trustingSocketFactory() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx.getSocketFactory();
    }

    /** How many stats pings vx-top.php got for m and id. */
    public int pings(int m, int id) {
        return pings.getOrDefault(m + ":" + id, 0);
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        try {
            Files.deleteIfExists(keyStore);
            Files.deleteIfExists(dir);
        } catch (IOException ignored) {
        }
    }

    private HomeHostsServer(int port) throws Exception {
        items = topItems(readData());
        dir = Files.createTempDirectory("home-hosts");
        keyStore = dir.resolve("hosts.p12");
        dir.toFile().deleteOnExit();
        keyStore.toFile().deleteOnExit();
        makeCertificate();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(), PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "home-hosts-stand-in"); t.setDaemon(true); return t; });
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // Not a daemon, like HttpServer's dispatcher: run alone, the stand-in serves until stopped.
        new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        }, "home-hosts-accept").start();
    }

    private void makeCertificate() throws IOException, InterruptedException {
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : TLS_HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "hosts", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + TLS_HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keyStore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private KeyStore load() throws IOException {
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD.toCharArray());
            return ks;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String readData() throws IOException {
        String path = System.getProperty("panel.data");
        for (String p : path != null ? new String[] {path} : new String[] {"stubs/server/panel-data.json", "panel-data.json"}) {
            if (new File(p).isFile()) return new String(Files.readAllBytes(new File(p).toPath()), StandardCharsets.UTF_8);
        }
        try (InputStream in = HomeHostsServer.class.getResourceAsStream("panel-data.json")) {
            if (in == null) throw new IOException("panel-data.json not found (set -Dpanel.data=<file>)");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * [type, id] of every film (type 1: the items of "films" groups) and series (type 2: the items
     * of "series" groups) in panel-data.json, films and series taken in turn in file order.
     */
    private static List<int[]> topItems(String json) {
        List<int[]> films = ids(json, "films", 1), series = ids(json, "series", 2), out = new ArrayList<>();
        for (int i = 0; i < Math.max(films.size(), series.size()); i++) {
            if (i < films.size()) out.add(films.get(i));
            if (i < series.size()) out.add(series.get(i));
        }
        return out;
    }

    /** The "I" of the items in the "L" lists of the groups under key (one nesting level). */
    private static List<int[]> ids(String json, String key, int type) {
        List<int[]> out = new ArrayList<>();
        int at = json.indexOf("\"" + key + "\"");
        if (at < 0) return out;
        int start = json.indexOf('[', at), depth = 0, end = start;
        // The end of the key's array: brackets outside strings counted.
        for (boolean str = false; end < json.length(); end++) {
            char c = json.charAt(end);
            if (str) { if (c == '\\') end++; else if (c == '"') str = false; continue; }
            if (c == '"') str = true;
            else if (c == '[') depth++;
            else if (c == ']' && --depth == 0) break;
        }
        // Items sit at depth 3: [ groups { L: [ items { I: ... } ] } ].
        depth = 0;
        Matcher id = Pattern.compile("\\G\"I\"\\s*:\\s*(\\d+)").matcher(json);
        for (int i = start; i <= end; i++) {
            char c = json.charAt(i);
            if (c == '"') {
                if (depth == 4 && json.charAt(i - 1) != '\\' && id.find(i)) out.add(new int[] {type, Integer.parseInt(id.group(1))});
                i++;
                while (i < end && !(json.charAt(i) == '"' && json.charAt(i - 1) != '\\')) i++;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if (c == ']' || c == '}') {
                depth--;
            }
        }
        return out;
    }

    // ---- connections ----

    private void serve(Socket s) {
        try (Socket socket = s) {
            socket.setSoTimeout(15000);
            String[] head = readHead(socket.getInputStream());
            if (head == null) return;
            String[] line = head[0].split(" ");
            if (line.length < 2) return;
            if (line[0].equals("CONNECT")) {
                // An https request through the proxy: accept the tunnel, then speak TLS inside it.
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = line[1].replaceFirst(":\\d+$", "");
                SSLSocketFactory f = tls.getSocketFactory();
                try (SSLSocket ssl = (SSLSocket) f.createSocket(socket, host, socket.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    String[] inner = readHead(ssl.getInputStream());
                    if (inner == null) return;
                    String[] l = inner[0].split(" ");
                    if (l.length >= 2) answer(ssl.getOutputStream(), l[0], l[1]);
                }
            } else {
                // Plain proxy requests carry the absolute URL.
                answer(socket.getOutputStream(), line[0], line[1].replaceFirst("^[a-zA-Z]+://[^/]*", ""));
            }
        } catch (IOException ignored) {
            // The client hung up or the handshake failed (a client that doesn't trust the certificate).
        }
    }

    /** The request line and header lines up to the empty line, or null at the end of the stream. */
    private static String[] readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; ) {
            if (c != '\n') {
                if (c != '\r') line.write(c);
                continue;
            }
            if (line.size() == 0) return lines.toArray(new String[0]);
            lines.add(line.toString(StandardCharsets.ISO_8859_1));
            line.reset();
        }
        return null;
    }

    private void answer(OutputStream out, String method, String target) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = query(q < 0 ? null : target.substring(q + 1));
        int code = 200;
        String body;
        byte[] png = null;
        if (path.equals("/json/") || path.equals("/json")) {
            body = "{\"status\":\"success\",\"city\":\"Amman\",\"lat\":31.95,\"lon\":35.91}";
        } else if (path.equals("/v1/forecast")) {
            body = forecast(query);
        } else if (path.equals("/top.php")) {
            StringBuilder b = new StringBuilder("{\"top\":[");
            int shift = "x".equals(query.get("g")) ? 10 : 0;
            List<int[]> ranked = new ArrayList<>(items);
            // Most pinged first; the sort is stable, so ties keep the file order.
            ranked.sort((x, y) -> pings(y[0] + shift, y[1]) - pings(x[0] + shift, x[1]));
            for (int[] it : ranked) b.append(b.length() > 8 ? "," : "").append('[').append(it[0] + shift).append(',').append(it[1]).append(']');
            body = b.append("]}").toString();
        } else if (path.equals("/vx-top.php")) {
            pings.merge(query.get("m") + ":" + query.get("id"), 1, Integer::sum);
            body = "ok";
        } else if (path.equals("/matches")) {
            body = matches();
        } else if (path.startsWith("/badge/")) {
            png = badge(path);
            body = "";
        } else {
            code = 404;
            body = "not found";
        }
        byte[] bytes = png != null ? png : body.getBytes(StandardCharsets.UTF_8);
        String type = png != null ? "image/png" : body.startsWith("{") || body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain";
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        if (!method.equals("HEAD")) out.write(bytes);
        out.flush();
    }

    /**
     * {"latitude","longitude","current":{"temperature_2m","weather_code","is_day"}}: 35 °C less half
     * the latitude (one decimal), clear sky (0) below 40° latitude, else overcast (3); always day.
     */
    private static String forecast(Map<String, String> q) {
        double lat = Double.parseDouble(q.getOrDefault("latitude", "0"));
        double lon = Double.parseDouble(q.getOrDefault("longitude", "0"));
        double temp = Math.round((35 - Math.abs(lat) / 2) * 10) / 10.0;
        return String.format(Locale.US, "{\"latitude\":%.3f,\"longitude\":%.3f,\"current\":{\"time\":\"now\",\"interval\":900,"
                + "\"temperature_2m\":%.1f,\"weather_code\":%d,\"is_day\":1}}", lat, lon, temp, Math.abs(lat) < 40 ? 0 : 3);
    }

    /**
     * Today's matches: [{"live","home","away","home_badge","away_badge","time","league","sort"}]. Three
     * made-up fixtures of the local date: the first kicked off this hour and is live, the others
     * kick off at 20:00 and 22:30; sort is the kickoff in epoch seconds.
     */
    private String matches() {
        LocalTime[] kickoff = {LocalTime.now().truncatedTo(ChronoUnit.HOURS), LocalTime.of(20, 0), LocalTime.of(22, 30)};
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < kickoff.length; i++) {
            String home = TEAMS[2 * i], away = TEAMS[2 * i + 1];
            b.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "{\"live\":%b,\"home\":\"%s\",\"away\":\"%s\","
                    + "\"home_badge\":\"%s\",\"away_badge\":\"%s\",\"time\":\"%s\",\"league\":\"%s\",\"sort\":%d}",
                    i == 0, home, away, badgeUrl(home), badgeUrl(away), kickoff[i], i == 1 ? "Stand-in Cup" : "Stand-in League",
                    LocalDate.now().atTime(kickoff[i]).atZone(ZoneId.systemDefault()).toEpochSecond()));
        }
        return b.append("]").toString();
    }

    private String badgeUrl(String team) {
        return baseUrl() + "/badge/" + team.replace(' ', '-') + ".png";
    }

    /** A 32x32 PNG in one colour made from the team's name. */
    private static byte[] badge(String path) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((Math.abs(path.replace("/preview", "").hashCode()) % 360) / 360f, 0.6f, 0.8f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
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
}
