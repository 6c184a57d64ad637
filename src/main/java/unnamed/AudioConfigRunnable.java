/*
 * Defers one static EventDispatcher call that takes the stored dispatcher and
 * AudioSink.AudioTrackConfig; the constructor only captures the three values, and run picks the
 * call by mode.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioConfigRunnable implements Runnable {
    public final int mode;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final AudioSink.AudioTrackConfig config;

    public AudioConfigRunnable(AudioRendererEventListener.EventDispatcher dispatcher, AudioSink.AudioTrackConfig audioTrackConfig, int mode) {
        this.mode = mode;
        this.dispatcher = dispatcher;
        this.config = audioTrackConfig;
    }

    @Override
    public final void run() {
        // Mode 0 calls jI; every other value, not only 1, falls through to Ij.
        switch (mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher.jI(this.dispatcher, this.config);
                break;
            default:
                AudioRendererEventListener.EventDispatcher.Ij(this.dispatcher, this.config);
                break;
        }
    }
}
