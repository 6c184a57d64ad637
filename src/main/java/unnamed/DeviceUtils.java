package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and platform checks.
 */
public abstract class DeviceUtils {
    /** Activity.isDestroyed exists from API 17. */
    public static boolean supportsIsDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT >= 17;
    }

    /** A TV (leanback) device. */
    public static boolean isTvMode(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** Plays are not reported to the top list from a build flagged as emulator/test (EngineHelper.isEmulator). */
    public static boolean isStatsOptOut() {
        Boolean emulator = EngineHelper.isEmulator;
        return emulator != null && emulator;
    }
}
