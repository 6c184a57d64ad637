/*
 * Static hooks that take a media codec buffer-availability listener; both method bodies are empty,
 * so calling either has no effect.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

public abstract class CodecListenerHelper {
    public static void attachBufferListener(MediaCodecAdapter.OnBufferAvailableListener listener) {
    }

    public static void detachBufferListener(MediaCodecAdapter.OnBufferAvailableListener listener) {
    }
}
