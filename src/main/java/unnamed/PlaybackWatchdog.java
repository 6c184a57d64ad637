/*
 * Detects a stalled stream by comparing each sample of position and bytes read with the last one
 * stored on the activity. It restarts the window in frameTime whenever either value changes or
 * playback is not plain. The early return for no player, content type 0 or no current item skips
 * the final repost, which stops the loop.
 */
package unnamed;

import android.os.SystemClock;

import com.valterel.code.PlayerActivity;

import org.videolan.libvlc.interfaces.IMedia;

/**
 * Runs every 2 s; when plain playback shows the same position and bytes read
 * for 15 s, calls scheduleAutoHide(300).
 */
public final class PlaybackWatchdog implements Runnable {
    public final PlayerActivity owner;

    public PlaybackWatchdog(PlayerActivity owner) { this.owner = owner; }

    @Override
    public final void run() {
        PlayerActivity p = this.owner;
        if (p.mediaPlayer == null || p.contentType == 0 || p.currentItem == null) return;
        long now = SystemClock.elapsedRealtime();
        // A value of 0 or more in lastInteractionTime or lastPositionSampleMs counts as activity,
        // so these fields read as idle only while negative.
        boolean active = p.isHidden || p.lastInteractionTime >= 0 || p.lastPositionSampleMs >= 0;
        boolean interactionFlow = p.isOverlayVisible || active || p.pendingHideTask != null;
        if (interactionFlow || !p.mediaPlayer.isPlaying()) {
            p.frameTime = now; // not in plain playback: re-baseline
        } else {
            long pos = -1;
            try { pos = p.mediaPlayer.getTime(); } catch (Exception ignored) {}
            int decoded = -1;
            try {
                IMedia media = p.mediaPlayer.getMedia();
                if (media != null) {
                    IMedia.Stats stats = media.getStats();
                    if (stats != null) decoded = stats.readBytes;
                    media.release();
                }
            } catch (Exception ignored) {}
            if (pos == p.recentStartTime && decoded == p.frameIndex) {
                // Example: with samples unchanged from baseline T, checks run at T+2 s, T+4 s and
                // so on, and the first to reach 15 s is T+16 s. Resetting frameTime spaces further
                // calls 16 s apart while the stall lasts.
                if (now - p.frameTime >= 15_000) {
                    p.frameTime = now;
                    p.scheduleAutoHide(300L);
                }
            } else {
                p.recentStartTime = pos;
                p.frameIndex = decoded;
                p.frameTime = now;
            }
        }
        p.delayHandler.postDelayed(this, 2000);
    }
}
