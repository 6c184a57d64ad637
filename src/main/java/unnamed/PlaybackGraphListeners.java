/*
 * Static no-op bodies for each PlaybackVideoGraphWrapper.Listener callback. Each of the six
 * methods takes the listener as its first parameter and ignores every argument, so a call to any
 * of them has no effect.
 */
package unnamed;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;

// Empty default callbacks for PlaybackVideoGraphWrapper.Listener.
public abstract class PlaybackGraphListeners {

    public static void onVideoSizeChanged(PlaybackVideoGraphWrapper.Listener listener, VideoSize videoSize) {
        // No-op.
    }

    public static void onFirstFrameRendered(PlaybackVideoGraphWrapper.Listener listener) {
        // No-op.
    }

    public static void onProcessingError(PlaybackVideoGraphWrapper.Listener listener, VideoFrameProcessingException error) {
        // No-op.
    }

    public static void onRenderingStarted(PlaybackVideoGraphWrapper.Listener listener) {
        // No-op.
    }

    public static void onRenderingEnded(PlaybackVideoGraphWrapper.Listener listener) {
        // No-op.
    }

    /**
     * The timestamp is in microseconds, as the Us suffix marks in Media3, and it is never read.
     */
    public static void onFrameRendered(PlaybackVideoGraphWrapper.Listener listener, long originalPresentationTimeUs) {
        // No-op.
    }
}
