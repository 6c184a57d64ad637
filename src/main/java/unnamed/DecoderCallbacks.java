/*
 * configureDecoder does nothing; it ignores the decoder, callback and executor.
 */
package unnamed;

import androidx.media3.decoder.Decoder;

import java.util.concurrent.Executor;

public abstract class DecoderCallbacks {
    public static void configureDecoder(Decoder decoder, Decoder.Callback callback, Executor executor) {
    }
}
