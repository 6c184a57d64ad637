/*
 * Exits fullscreen whenever a layout pass finds the player in fullscreen while bottomBar2 is not
 * visible, so hiding that bar after layout drops fullscreen on the shared PlayerActivity.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.valterel.code.PlayerActivity;

public final class ControlsAutoHideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PlayerActivity activity;

    public ControlsAutoHideListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        PlayerActivity playerActivity = this.activity;
        // Both checks read live activity state on every layout pass, so exitFullscreen may run on
        // several passes if it leaves fullscreenActive set.
        if (playerActivity.fullscreenActive && playerActivity.bottomBar2.getVisibility() != View.VISIBLE) {
            playerActivity.exitFullscreen();
        }
    }
}
