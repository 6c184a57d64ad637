package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import stubs.VideoSiteServer;

/**
 * The YouTube screens' outside world: the video-site stand-in (started once per test JVM, its address
 * in vx.videosite for the stand-in engine) and the engine file the app would have downloaded.
 */
public final class TestVideoSite {
    private TestVideoSite() {}

    public static synchronized String url() {
        if (System.getProperty("vx.videosite") == null) {
            try {
                System.setProperty("vx.videosite", VideoSiteServer.start(0).baseUrl());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("vx.videosite");
    }

    /**
     * Puts engine-1.apk (a jar of the stand-in EngineImpl) into files/yt_engine, where the app keeps
     * downloaded engines, and forgets an engine an earlier test loaded, so the app loads it itself.
     * Under Robolectric DexClassLoader defines no classes from the file (dex loading is native):
     * the class it is asked for comes from its parent, the test class path, where stubs/engine is.
     */
    public static File placeEngine(Context context) throws IOException {
        url();
        AppHelper.loadedEngine = null;
        AppHelper.engineVersion = -1;
        File dir = new File(context.getFilesDir(), "yt_engine");
        dir.mkdirs();
        File apk = new File(dir, "engine-1.apk");
        String entry = "com/valterel/tube/engine/EngineImpl.class";
        try (InputStream in = TestVideoSite.class.getClassLoader().getResourceAsStream(entry);
             JarOutputStream out = new JarOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
        return apk;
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
