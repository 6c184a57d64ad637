/*
 * Static methods named after VideoRendererEventListener callbacks. Each takes the listener and
 * that event's data and does nothing with them. None dereferences the listener, so null is
 * harmless. Dropped frames, decoder setup, codec parameters, errors and size changes passed here
 * leave no trace.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public abstract class VideoRendererEvents {
    public static void onDroppedFrames(VideoRendererEventListener videoRendererEventListener, int i, long j) {
    }

    /**
     * Takes the output object and a render time and uses neither. DelayedTask's default kind, by
     * contrast, forwards first frames to an EventDispatcher.
     */
    public static void onRenderedFirstFrame(VideoRendererEventListener videoRendererEventListener, Object obj, long j) {
    }

    public static void onVideoCodecParameters(VideoRendererEventListener videoRendererEventListener, CodecParameters codecParameters) {
    }

    public static void onVideoDecoderInitialized(VideoRendererEventListener videoRendererEventListener, String str, long j, long j2) {
    }

    public static void onVideoDecoderName(VideoRendererEventListener videoRendererEventListener, String str) {
    }

    public static void onVideoDisabled(VideoRendererEventListener videoRendererEventListener, DecoderCounters decoderCounters) {
    }

    public static void onVideoEnabled(VideoRendererEventListener videoRendererEventListener, DecoderCounters decoderCounters) {
    }

    /**
     * The exception is neither logged nor rethrown, so a video error sent here is lost.
     */
    public static void onVideoError(VideoRendererEventListener videoRendererEventListener, Exception exc) {
    }

    public static void onVideoFrameProcessingOffset(VideoRendererEventListener videoRendererEventListener, long j, int i) {
    }

    public static void onVideoInputFormatChanged(VideoRendererEventListener videoRendererEventListener, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    public static void onVideoSizeChanged(VideoRendererEventListener videoRendererEventListener, VideoSize videoSize) {
    }
}
