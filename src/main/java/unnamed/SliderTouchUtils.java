/*
 * Passes slider touch start and stop events to a listener, casting the untyped source to Slider.
 */
package unnamed;

import com.google.android.material.slider.Slider;

public abstract class SliderTouchUtils {
    public static void notifyStopTrackingTouch(Slider.OnSliderTouchListener onSliderTouchListener, Object obj) {
        // Throws ClassCastException when obj is not a Slider.
        onSliderTouchListener.onStopTrackingTouch((Slider) obj);
    }

    public static void notifyStartTrackingTouch(Slider.OnSliderTouchListener onSliderTouchListener, Object obj) {
        onSliderTouchListener.onStartTrackingTouch((Slider) obj);
    }
}
