/*
 * Animator update listener that forwards each frame to a behaviour chosen by library: a
 * DrawerLayout scrim listener, or the corner radii of a ClippableRoundedCornerLayout.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.DefaultTimeBar;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public AnimatorUpdateDispatcher(View view, int library) {
        super();
        this.library = library;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The view field must be of the class that the chosen branch casts it to.
        switch (library) {
            case 0: {
                throw new UnsupportedOperationException("DefaultTimeBar internal");
            }
            // The drawer helper's listener is fetched and given the same animation on every frame.
            case 1: {
                DrawerLayoutUtils.getScrimCloseAnimatorUpdateListener((DrawerLayout) view).onAnimationUpdate(animation);
                return;
            }
            // The animated value must be a float[] of radii, so the animator needs an evaluator
            // that produces float arrays.
            default: {
                ((ClippableRoundedCornerLayout) view).updateCornerRadii((float[]) animation.getAnimatedValue());
                return;
            }
        }
    }

    /**
     * Fixed at construction; it picks the switch branch in onAnimationUpdate.
     */
    public final int library;
}
