/*
 * Static bridges that cast an untyped slider to RangeSlider and forward a touch start or stop to
 * the listener; any other object type throws ClassCastException.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;

public abstract class RangeSliderTouch {

    public static void notifyStopTracking(RangeSlider.OnSliderTouchListener listener, Object slider) {
        listener.onStopTrackingTouch((RangeSlider) slider);
    }

    public static void notifyStartTracking(RangeSlider.OnSliderTouchListener listener, Object slider) {
        listener.onStartTrackingTouch((RangeSlider) slider);
    }
}
