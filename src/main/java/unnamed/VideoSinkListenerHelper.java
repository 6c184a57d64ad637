/*
 * Static VideoSink.Listener callbacks with empty bodies. First-frame, frame-processed, ready,
 * error and size-change calls are accepted and dropped, with no effect on the listener passed in.
 */
package unnamed;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.VideoSink;

public abstract class VideoSinkListenerHelper {
    public static void onFirstFrame(VideoSink.Listener listener) {
    }

    public static void onFrameProcessed(VideoSink.Listener listener) {
    }

    public static void onReady(VideoSink.Listener listener) {
    }

    public static void onVideoError(VideoSink.Listener listener, VideoSink.VideoSinkException error) {
    }

    public static void onVideoSizeChanged(VideoSink.Listener listener, VideoSize videoSize) {
    }
}
