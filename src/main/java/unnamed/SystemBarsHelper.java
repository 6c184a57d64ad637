package unnamed;

import android.view.WindowInsetsController;

/**
 * API 30 forwarder: hidden system bars come back for a moment on a swipe from the edge.
 */
public abstract class SystemBarsHelper {
    public static void applyBarsBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
