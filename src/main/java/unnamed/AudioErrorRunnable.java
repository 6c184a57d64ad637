/*
 * Captures a dispatcher and an exception at construction and passes both, in that argument order,
 * to a static EventDispatcher method only when run executes, on whichever thread runs it.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/** Hands an exception to one of two EventDispatcher callbacks, picked by mode. */
public final class AudioErrorRunnable implements Runnable {
    public final int mode;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception exception;

    public AudioErrorRunnable(AudioRendererEventListener.EventDispatcher dispatcher, Exception exception, int mode) {
        this.mode = mode;
        this.dispatcher = dispatcher;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // Only mode 0 selects IO; any other mode value selects jO.
        switch (mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher.IO(this.dispatcher, this.exception);
                break;
            default:
                AudioRendererEventListener.EventDispatcher.jO(this.dispatcher, this.exception);
                break;
        }
    }
}
