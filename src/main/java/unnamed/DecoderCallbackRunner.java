/*
 * Runnable that delivers one Decoder.Callback notification when run: kind 0 reports an available
 * output buffer, and every other kind an available input buffer.
 */
package unnamed;

import androidx.media3.decoder.Decoder;

public final class DecoderCallbackRunner implements Runnable {
    public final int kind;

    public final Decoder.Callback callback;

    public DecoderCallbackRunner(Decoder.Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                callback.onOutputBufferAvailable();
                break;

            default:
                callback.onInputBufferAvailable();
                break;
        }
    }
}
