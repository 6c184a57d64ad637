/*
 * Reacts to the VLC video output's surfaces being created by sizing the output window and then
 * enabling the player's video track. Surface destruction is ignored.
 */
package unnamed;

import com.valterel.code.PlayerActivity;

import org.videolan.libvlc.interfaces.IVLCVout;

public final class VoutSurfaceCallback implements IVLCVout.Callback {
    public final IVLCVout vout;
    public final PlayerActivity activity;

    public VoutSurfaceCallback(PlayerActivity activity, IVLCVout vout) {
        this.activity = activity;
        this.vout = vout;
    }

    @Override
    public final void onSurfacesCreated(IVLCVout vout) {
        PlayerActivity playerActivity = this.activity;
        // The video surface's own size is used only in fullscreen, and only once it has a non-zero
        // width. Otherwise the window's decor view size is used.
        if (playerActivity.fullscreenActive && playerActivity.videoSurface.getWidth() > 0) {
            this.vout.setWindowSize(playerActivity.videoSurface.getWidth(), playerActivity.videoSurface.getHeight());
        } else {
            this.vout.setWindowSize(playerActivity.getWindow().getDecorView().getWidth(), playerActivity.getWindow().getDecorView().getHeight());
        }
        // This runs after the window size is set, in both branches.
        playerActivity.enableVideoTrack();
    }

    @Override
    public final void onSurfacesDestroyed(IVLCVout vout) {
    }
}
