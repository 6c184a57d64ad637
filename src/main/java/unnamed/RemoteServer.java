/*
 * Keeps all remote-control state in static fields. attach records the application context once,
 * and startServer binds a socket and hands it to the executor. authenticate trades the current
 * four-digit PIN for a random token stored in AppState.prefs. The PIN, attempt counters and block
 * deadline change only inside synchronized methods, while server, listenPort and pairingCode are
 * volatile for readers on other threads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * LAN remote control: a small embedded HTTP/1.1 server with pairing-PIN
 * authentication and revocable bearer tokens. Set up once from an activity
 * through activity lifecycle callbacks.
 */
public abstract class RemoteServer {
    private static final int REMOTE_PORT_BASE = 8765;
    private static final int REMOTE_PORT_SPAN = 6;
    private static final int MAX_FAILED_ATTEMPTS = 5;
    private static final long MAX_BLOCK_MINUTES = 30;
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static final SecureRandom random = new SecureRandom();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final PreloadTask2 noopTask = new PreloadTask2(1);
    public static byte[] pageBytes;
    public static boolean initialized;
    public static Context appContext;
    public static volatile ServerSocket server;
    public static volatile int listenPort = -1;
    public static volatile String pairingCode = "";
    public static int attempts;
    public static int failedAttempts;
    public static long blockedUntil;
    public static int activityCount;

    public static synchronized void attach(Activity activity) {
        // Only the first call outside lite mode does anything; later calls keep the context and
        // lifecycle callbacks already registered.
        if (!initialized && !EngineHelper.isLiteMode(activity)) {
            initialized = true;
            appContext = activity.getApplicationContext();
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityTracker());
            activityCount = 0;
        }
    }

    public static byte[] loadPageBytes() {
        if (pageBytes != null) return pageBytes;
        // The page is cached after the first read; on any failure a small fallback page is cached
        // instead, so the asset is not read again.
        try (InputStream in = appContext.getAssets().open("remote.html")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            pageBytes = out.toByteArray();
        } catch (Exception e) {
            pageBytes = "<h1>Orbit Remote</h1>".getBytes(StandardCharsets.UTF_8);
        }
        return pageBytes;
    }

    // Pairing PIN + revocable bearer tokens

    public static synchronized void generatePairingCode() {
        // Zero-padded to four digits, so nextInt returning 42 gives "0042"; each new PIN also
        // restarts the wrong-attempt count.
        pairingCode = String.format(Locale.US, "%04d", random.nextInt(10000));
        attempts = 0;
    }

    /** Issues a new bearer token for a correct PIN, or null. A correct PIN
     *  resets the block counter and issues a fresh PIN; every fifth wrong
     *  PIN also issues a fresh PIN and blocks further attempts for 2^f
     *  minutes (at most 30). Returns null while blocked. */
    public static synchronized String authenticate(String pin) {
        long now = SystemClock.elapsedRealtime();
        if (now < blockedUntil) return null;
        // An empty pairingCode never matches, so no PIN is accepted before one has been generated.
        if (!pairingCode.isEmpty() && pairingCode.equals(pin.trim())) {
            failedAttempts = 0;
            byte[] raw = new byte[16];
            random.nextBytes(raw);
            StringBuilder hex = new StringBuilder();
            // 16 random bytes become a 32-character lowercase hex token; the stored set is read as
            // a copy, since Android forbids changing the set returned by getStringSet.
            for (byte b : raw) hex.append(String.format(Locale.US, "%02x", b));
            HashSet<String> tokens = getRemoteTokens();
            tokens.add(hex.toString());
            AppState.prefs.edit().putStringSet("remote_tokens", tokens).apply();
            generatePairingCode();
            mainHandler.post(new PreloadTask2(0));
            return hex.toString();
        }
        attempts++;
        if (attempts >= MAX_FAILED_ATTEMPTS) {
            generatePairingCode();
            // With f earlier blocks the wait is 1, 2, 4, 8 or 16 minutes for f = 0 to 4; from then
            // on 2^5 = 32 is capped to 30. f rises only after the wait is computed.
            long minutes = Math.min(MAX_BLOCK_MINUTES,
                    1L << Math.min(failedAttempts, 5)); // 2^f minutes, capped
            // elapsedRealtime counts from boot and ignores wall-clock changes, so resetting the
            // clock cannot shorten a block.
            blockedUntil = now + minutes * 60_000L;
            failedAttempts++;
        }
        return null;
    }

    public static HashSet<String> getRemoteTokens() {
        return AppState.prefs == null ? new HashSet<>()
                : new HashSet<>(AppState.prefs.getStringSet("remote_tokens",
                        new HashSet<>()));
    }

    // Server lifecycle

    /** Listens on the first free port of the range; not started in lite mode. */
    public static synchronized void startServer() {
        if (server != null && !server.isClosed()) return;
        if (appContext != null && EngineHelper.isLiteMode(appContext)) return;
        if (pairingCode.isEmpty()) generatePairingCode();
        // Tries ports 8765 through 8770 in order and the first that binds wins; if all six fail,
        // no server runs and listenPort keeps its old value.
        for (int port = REMOTE_PORT_BASE; port < REMOTE_PORT_BASE + REMOTE_PORT_SPAN; port++) {
            try {
                ServerSocket ss = new ServerSocket(port);
                ss.setReuseAddress(true);
                server = ss;
                listenPort = port;
                EXECUTOR.execute(new DispatchRunnable3(ss, 3));
                return;
            } catch (Exception ignore) {
            }
        }
    }

    public static synchronized void stopServer() {
        try {
            if (server != null) server.close();
        } catch (Exception ignore) {
        }
        server = null;
    }

    // HTTP plumbing

    public static void writeResponse(OutputStream out, int code, String type, byte[] body) throws IOException {
        // Only 200, 401 and 403 get their own reason phrase; any other code is sent as Not Found.
        String status = code == 200 ? "OK"
                : code == 401 ? "Unauthorized"
                : code == 403 ? "Forbidden"
                : "Not Found";
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(status)
                .append("\r\nContent-Type: ").append(type)
                .append("\r\nContent-Length: ").append(body.length);
        // Connection: close with an exact Content-Length means one response per connection, ending
        // with this body.
        sb.append("\r\nCache-Control: no-store")
                .append("\r\nConnection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    public static String readLine(BufferedInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            // Carriage returns are dropped and each byte becomes one char; reading stops after
            // 8193 characters, so an endless line cannot grow the buffer without bound.
            if (c != '\r') sb.append((char) c);
            if (sb.length() > 8192) break;
        }
        // null means the stream ended before any byte of a line; an empty string is a blank line,
        // such as the one that ends HTTP headers.
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }
}
