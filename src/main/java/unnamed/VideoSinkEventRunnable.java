/*
 * Wraps one VideoSink listener callback in a Runnable. Event 0 reports a dropped frame, 1 the
 * first rendered frame, and any other value a frame available for rendering.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoSink;

public final class VideoSinkEventRunnable implements Runnable {
    public final int event;
    public final VideoSink.Listener listener;

    public VideoSinkEventRunnable(VideoSink.Listener listener, int i) {
        this.event = i;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.event) {
            case 0:
                this.listener.onFrameDropped();
                return;
            case 1:
                this.listener.onFirstFrameRendered();
                return;
            default:
                this.listener.onFrameAvailableForRendering();
                return;
        }
    }
}
