/*
 * Casts an untyped slider to Slider and forwards the value and fromUser flag to the listener's
 * onValueChange.
 */
package unnamed;

import com.google.android.material.slider.Slider;

public abstract class SliderChangeDispatcher {

    public static void dispatchValueChange(Slider.OnChangeListener listener, Object slider, float value, boolean fromUser) {
        listener.onValueChange((Slider) slider, value, fromUser);
    }
}
