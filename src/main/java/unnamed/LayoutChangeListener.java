/*
 * For the player screen, reacts to a view's size change by posting a FullscreenRunnable for that
 * view and ignores position-only moves. For example, moving from (0,0,100,50) to (10,0,110,50)
 * keeps width 100 and height 50, so nothing is posted.
 */
package unnamed;

import android.view.View;

import androidx.media3.ui.PlayerControlView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("CarouselLayoutManager internal");
            case 1:
                Pattern pattern = PlayerActivity.episodePattern;
                PlayerActivity playerActivity = (PlayerActivity) obj;
                // Only react when the view's size actually changed
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Posting delays the work until after the current layout pass instead of
                    // running it inside the callback; the runnable gets the activity, the resized
                    // view and kind 1.
                    view.post(new FullscreenRunnable(playerActivity, view, 1));
                    return;
                }
                return;
            default:
                throw new UnsupportedOperationException("PlayerControlView internal");
        }
    }
}
