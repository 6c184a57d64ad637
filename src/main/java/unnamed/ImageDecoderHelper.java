/*
 * Static shims around an ImageDecoder: one casts an untyped object to DecoderInputBuffer and
 * queues it, the other returns the next output buffer untyped. Decoder exceptions pass to the
 * caller.
 */
package unnamed;

import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.image.ImageDecoder;
import androidx.media3.exoplayer.image.ImageDecoderException;

public abstract class ImageDecoderHelper {
    public static void queueInput(ImageDecoder imageDecoder, Object object) throws ImageDecoderException {
        imageDecoder.queueInputBuffer((DecoderInputBuffer)object);
    }

    public static Object dequeueOutput(ImageDecoder imageDecoder) throws ImageDecoderException {
        return imageDecoder.dequeueOutputBuffer();
    }
}
