package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.VideoSiteServer;

/**
 * The YouTube screens' outside world: the video-site stand-in (started once per test JVM, its address
 * in vx.videosite for the stand-in engine), which is also the engine host (vx.engine).
 */
public final class TestVideoSite {
    private static VideoSiteServer server;

    private TestVideoSite() {}

    /** The site's base URL; vx.videosite and vx.engine point at this test sandbox's stand-in. */
    public static synchronized String url() {
        if (server == null) {
            try {
                server = VideoSiteServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("vx.videosite", server.baseUrl());
        System.setProperty("vx.engine", server.baseUrl() + "/engine");
        return server.baseUrl();
    }

    /**
     * A fresh install: the app forgets an engine an earlier test loaded (each test has new files), and
     * the engine host offers the stand-in engine under this version (0: none), for the app's own update
     * to fetch. Under Robolectric DexClassLoader defines no classes from the file (dex loading is
     * native): the class it is asked for comes from its parent, the test class path, where stubs/engine is.
     */
    public static void freshInstall(int offered) {
        url();
        offerEngine(offered);
        AppHelper.loadedEngine = null;
        AppHelper.engineVersion = -1;
    }

    /** From now on the engine host offers the stand-in engine under this version (0: none). */
    public static void offerEngine(int version) {
        server.offerEngine(version);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 20 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
