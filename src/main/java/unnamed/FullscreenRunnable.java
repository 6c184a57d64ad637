package unnamed;

import android.view.View;

import com.valterel.code.PlayerActivity;

/**
 * Fits the video output after the window (kind 1, a size change) or the surfaces (kind 0, leaving
 * fullscreen) changed size. In fullscreen the surfaces follow the card's image frame again;
 * otherwise the output takes the size of the given root view and the video scale is reapplied.
 */
public final class FullscreenRunnable implements Runnable {
    public final PlayerActivity activity;
    public final View root;
    public final int kind;

    public FullscreenRunnable(PlayerActivity activity, View root, int kind) {
        this.activity = activity;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        if (activity.fullscreenActive && activity.mediaSession != null) {
            new DispatchRunnable4(5, activity, activity.mediaSession.imageFrame).run();
            return;
        }
        activity.setVideoWindowSize(this.root.getWidth(), this.root.getHeight());
        activity.applyVideoScale();
    }
}
