package unnamed;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import stubs.PanelServer;

/**
 * Starts the panel stand-in once per test JVM and points the app at it (vx.panel). AppState reads the
 * address once, so surefire runs this as a listener before any test; url() covers a run without it.
 */
public final class TestPanel extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        url();
    }

    public static synchronized String url() {
        if (System.getProperty("vx.panel") == null) {
            try {
                System.setProperty("vx.panel", PanelServer.start(0).baseUrl());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("vx.panel");
    }
}
