/*
 * Runnable that holds one video statistic until it is run, then forwards it to a media3
 * EventDispatcher.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class DispatcherTask implements Runnable {
    public final int kind;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int count;
    public final long elapsed;

    /**
     * The two constructors differ only in argument order: (int, long) builds kind 0 and (long,
     * int) builds kind 1. Swapping the argument types therefore picks the other report.
     */
    public DispatcherTask(VideoRendererEventListener.EventDispatcher eventDispatcher, int i, long j) {
        this.kind = 0;
        this.dispatcher = eventDispatcher;
        this.count = i;
        this.elapsed = j;
    }

    public DispatcherTask(VideoRendererEventListener.EventDispatcher eventDispatcher, long j, int i) {
        this.kind = 1;
        this.dispatcher = eventDispatcher;
        this.elapsed = j;
        this.count = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 reports dropped frames, kind 1 the frame processing offset.
        switch (this.kind) {
            case 0:
                this.dispatcher.droppedFrames(this.count, this.elapsed);
                return;
            default:
                this.dispatcher.reportVideoFrameProcessingOffset(this.elapsed, this.count);
                return;
        }
    }
}
