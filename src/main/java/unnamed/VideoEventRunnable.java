/*
 * Holds a video renderer event dispatcher and decoder counters, and when run passes both to one of
 * two static EventDispatcher methods chosen by kind. Kind 0 uses one method and every other kind
 * uses the other. Both references are fixed at construction, so the call uses them on whatever
 * thread runs the task.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoEventRunnable implements Runnable {
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;
    public final int kind;

    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                VideoRendererEventListener.EventDispatcher.Il(this.dispatcher, this.counters);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.lO(this.dispatcher, this.counters);
                return;
        }
    }
}
