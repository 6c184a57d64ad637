/*
 * Static getters that ignore their OverlaySettings argument and return fixed defaults: the
 * library's default scale and frame anchors, rotation 0, and alpha and size both 1.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.OverlaySettings;

public abstract class OverlayDefaults {
    public static Pair getDefaultScale(OverlaySettings overlaySettings) {
        return OverlaySettings.DEFAULT_SCALE;
    }

    public static float getDefaultRotation(OverlaySettings overlaySettings) {
        return 0.0F;
    }

    public static Pair getDefaultBackgroundAnchor(OverlaySettings overlaySettings) {
        return OverlaySettings.DEFAULT_BACKGROUND_FRAME_ANCHOR;
    }

    public static Pair getDefaultOverlayAnchor(OverlaySettings overlaySettings) {
        return OverlaySettings.DEFAULT_OVERLAY_FRAME_ANCHOR;
    }

    public static float getDefaultAlpha(OverlaySettings overlaySettings) {
        return 1.0F;
    }

    public static float getDefaultSize(OverlaySettings overlaySettings) {
        return 1.0F;
    }
}
