/*
 * Focus listener that enlarges a view slightly while it holds focus and returns it to normal size
 * when focus leaves.
 */
package unnamed;

import android.view.View;

import com.valterel.code.KidsHomeActivity;

public final class FocusScaleAnimator implements View.OnFocusChangeListener {

    /**
     * Picks the zoom: 0 gives 1.04 over 110 ms; 1 gives 1.08, 2 gives 1.06 and any other value
     * 1.05, each over 120 ms.
     */
    public final int mode;

    public FocusScaleAnimator(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View v, boolean focus) {
        float scale;
        switch (mode) {
            case 0: {
                scale = focus ? 1.04f : 1.0f;
                // ViewPropertyAnimator cancels a running animation of the same scale properties,
                // so fast focus changes do not stack.
                v.animate().scaleX(scale).scaleY(scale).setDuration(110L).start();
                return;
            }
            case 1: {
                int state = KidsHomeActivity.DEFAULT_VALUE;
                scale = focus ? 1.08f : 1.0f;
                v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
                return;
            }
            case 2: {
                scale = focus ? 1.06f : 1.0f;
                v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
                return;
            }
            default: {
                scale = focus ? 1.05f : 1.0f;
                v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
                return;
            }
        }
    }
}
