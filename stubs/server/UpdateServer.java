// Stand-in for the app-update download host (https://updates.example/app-*.apk, or R.string.vx_apk_url),
// which can't be reached here. It answers GET <any path>.apk (the app adds ?t=<ms>) with an APK of its own
// making: a manifest-only package built at start with aapt (Debian's; the system property aapt, else
// "aapt" on the PATH, and framework.res, else /usr/share/android-framework-res/framework-res.apk), so that
// PackageManager.getPackageArchiveInfo reads its package name and versionCode. An uncompressible 1 MiB
// asset gives the download some length, and the answer is sent in 16 KiB pieces a few ms apart, so
// progress can be seen and a download cancelled.
// Tests: UpdateServer.start(0) (any free port), baseUrl(), stop(). Alone: java stubs/server/UpdateServer.java
// [port [package [versionCode]]] (prints the base URL). Defaults: package com.golden8k.iptv.car, versionCode 1000.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class UpdateServer {
    public static final String PACKAGE = "com.golden8k.iptv.car";
    public static final int VERSION_CODE = 1000;
    private static final int PIECE = 16 * 1024;
    private static final long PAUSE_MS = 15;

    private final HttpServer http;
    private final ExecutorService pool;
    private final byte[] apk;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String pkg = args.length > 1 ? args[1] : PACKAGE;
        int versionCode = args.length > 2 ? Integer.parseInt(args[2]) : VERSION_CODE;
        System.out.println(start(port, pkg, versionCode).baseUrl());
    }

    /** Starts on the port (0 = any free one) of the loopback address. */
    public static UpdateServer start(int port) throws IOException {
        return start(port, PACKAGE, VERSION_CODE);
    }

    public static UpdateServer start(int port, String pkg, int versionCode) throws IOException {
        return new UpdateServer(port, buildApk(pkg, versionCode));
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private UpdateServer(int port, byte[] apk) throws IOException {
        this.apk = apk;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"GET".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().endsWith(".apk")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            OutputStream out = ex.getResponseBody();
            for (int off = 0; off < apk.length; off += PIECE) {
                out.write(apk, off, Math.min(PIECE, apk.length - off));
                out.flush();
                try {
                    Thread.sleep(PAUSE_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away (a cancelled download)
        }
    }

    /** A manifest-only APK with the given package and versionCode, plus a padding asset. */
    static byte[] buildApk(String pkg, int versionCode) throws IOException {
        Path dir = Files.createTempDirectory("update-apk");
        try {
            Path manifest = dir.resolve("AndroidManifest.xml");
            Files.writeString(manifest, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
                    + "    package=\"" + pkg + "\" android:versionCode=\"" + versionCode + "\""
                    + " android:versionName=\"" + versionCode + "\">\n"
                    + "    <uses-sdk android:minSdkVersion=\"21\" android:targetSdkVersion=\"34\" />\n"
                    + "    <application android:hasCode=\"false\" />\n"
                    + "</manifest>\n", StandardCharsets.UTF_8);
            Path assets = Files.createDirectories(dir.resolve("assets"));
            byte[] pad = new byte[1024 * 1024];
            new Random(versionCode).nextBytes(pad);
            Files.write(assets.resolve("pad.bin"), pad);
            Path out = dir.resolve("out.apk");
            Process p = new ProcessBuilder(System.getProperty("aapt", "aapt"), "package", "-f",
                    "-M", manifest.toString(),
                    "-I", System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk"),
                    "-A", assets.toString(), "-0", "bin",
                    "-F", out.toString())
                    .redirectErrorStream(true).start();
            String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("aapt failed: " + log);
            return Files.readAllBytes(out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
