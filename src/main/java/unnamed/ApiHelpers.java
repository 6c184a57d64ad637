/*
 * Static one-call wrappers over platform APIs for codec performance points, status bar contrast,
 * view inspection and saving styleable attribute data. The class holds no state and is never
 * instantiated.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodecInfo;
import android.util.AttributeSet;
import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ApiHelpers {
    /**
     * A fixed point of 1280 by 720 pixels at 60 frames per second, equal to
     * createPerformancePoint(1280, 720, 60).
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createHdPerformancePoint() {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    /**
     * Only builds the exception; the caller has to throw it.
     */
    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void doNothing() {
    }

    /**
     * The int argument goes where mapInt takes the attribute resource id, and the result is the
     * property id that mapInt assigns to "iconPadding".
     */
    public static int mapIconPadding(PropertyMapper mapper, int fallback) {
        return mapper.mapInt("iconPadding", fallback);
    }

    /**
     * The trailing 0 is the defStyleRes argument, so no default style resource is given.
     */
    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayouts, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr) {
        coordinatorLayouts.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, 0);
    }
}
