/*
 * Gathers static methods that each take a VideoFrameProcessor.Listener plus that callback's
 * arguments. Because every body is empty, calling any of them changes nothing. A null listener or
 * null arguments throw nothing, since none of them is dereferenced.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoFrameProcessor;

import java.util.List;

/** No-op default callbacks of {@link VideoFrameProcessor.Listener}. */
public abstract class VideoFrameProcessorDispatch {

    public static void onOutputSizeChanged(VideoFrameProcessor.Listener l, int outputWidth, int outputHeight) {
    }

    public static void onEnded(VideoFrameProcessor.Listener l) {
    }

    public static void onSpeedChanged(VideoFrameProcessor.Listener l, float a) {
    }

    public static void onOutputFrameAvailable(VideoFrameProcessor.Listener l, long presentationTimeUs, boolean endOfStream) {
    }

    public static void onError(VideoFrameProcessor.Listener l, VideoFrameProcessingException videoFrameProcessingException) {
    }

    public static void onInputStreamRegistered(VideoFrameProcessor.Listener l, int inputType, Format format, List list) {
    }
}
