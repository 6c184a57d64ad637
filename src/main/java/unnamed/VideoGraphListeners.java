/*
 * Static no-op bodies for the VideoGraph.Listener callbacks; each of the five methods takes the
 * listener first and discards every argument, so any call returns without effect.
 */
package unnamed;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoGraph;

// Empty default callbacks for VideoGraph.Listener.
public abstract class VideoGraphListeners {

    public static void onOutputSizeChanged(VideoGraph.Listener listener, int width, int height) {
        // No-op.
    }

    public static void onProcessingError(VideoGraph.Listener listener, VideoFrameProcessingException error) {
        // No-op.
    }

    public static void onPlaybackSpeedChanged(VideoGraph.Listener listener, float speed) {
        // No-op.
    }

    /**
     * Neither the timestamp nor the repeated-frame flag is read.
     */
    public static void onOutputFrameAvailable(VideoGraph.Listener listener, long framePresentationTimeUs, boolean isRepeatedFrame) {
        // No-op.
    }

    public static void onFirstFrameRendered(VideoGraph.Listener listener, long framePresentationTimeUs) {
        // No-op.
    }
}
