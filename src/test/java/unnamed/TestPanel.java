package unnamed;

import stubs.PanelServer;

/** Starts the panel stand-in once per test JVM and points the app at it (vx.panel) before AppState loads. */
public final class TestPanel {
    private TestPanel() {}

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
