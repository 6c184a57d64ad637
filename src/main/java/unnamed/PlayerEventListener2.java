/*
 * Forwards media3 player events to a RadioPlayer. Reaching the ready state cancels its pending
 * retry task and resets its error count. Metadata updates set its now-playing text, errors go to
 * handleError, and a pause clears the background playback through BgPlayService. State and
 * play-when-ready changes always end with notifyListeners.
 */
package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.valterel.util.BgPlayService;

public final class PlayerEventListener2 implements Player.Listener {
    public final RadioPlayer controller;

    public PlayerEventListener2(RadioPlayer controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) { controller.handler.removeCallbacks(controller.retryTask); controller.errorCount = 0; }
        controller.notifyListeners();
    }
    
    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        // Prefers the title over the display title.
        CharSequence title = mediaMetadata.title != null ? mediaMetadata.title : mediaMetadata.displayTitle;
        // Text is trimmed and must be longer than one character, so a blank or one-letter title
        // keeps the old nowPlaying and sends no notification.
        if (title != null && title.toString().trim().length() > 1) { controller.nowPlaying = title.toString().trim(); controller.notifyListeners(); }
    }
    
    @Override
    public final void onPlayerError(PlaybackException error) { controller.handleError(); }
    
    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { if (!playWhenReady) BgPlayService.clearPlayback(controller); controller.notifyListeners(); }
}
