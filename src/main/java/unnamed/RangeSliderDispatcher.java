package unnamed;

import com.google.android.material.slider.RangeSlider;

/** Forwards a value change to a {@link RangeSlider.OnChangeListener}, casting the slider argument. */
public abstract class RangeSliderDispatcher {
    /**
     * slider must be a RangeSlider, or the cast throws a ClassCastException.
     */
    public static void dispatchValueChange(RangeSlider.OnChangeListener listener, Object slider, float value, boolean fromUser) {
        listener.onValueChange((RangeSlider) slider, value, fromUser);
    }
}
