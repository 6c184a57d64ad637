/*
 * Static wrappers over the platform window inset calls, so callers can build inset values, mark
 * bar visibility, create inset animations and change the status bar appearance in one place.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsUtils {
    // Clears the light status bar appearance flag (APPEARANCE_LIGHT_STATUS_BARS = 8).
    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    /**
     * Changes the builder in place; the builder's return value is dropped, so calls cannot be
     * chained from here.
     */
    public static void setVisible(WindowInsets.Builder builder, int i, boolean z) {
        builder.setVisible(i, z);
    }

    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsets(i, insets);
    }

    /**
     * i is the inset type mask the animation covers and j its duration in milliseconds.
     */
    public static WindowInsetsAnimation createInsetsAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    /**
     * Sets insets used even while the given types are hidden, unlike setInsets, which applies
     * while they show.
     */
    public static void setInsetsIgnoringVisibility(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsetsIgnoringVisibility(i, insets);
    }
}
