/*
 * Three unrelated static helpers. One is an encryption pattern with zero encrypt and skip blocks.
 * One is a GLES30 read of an n by n2 region from the origin into the bound pixel pack buffer. One
 * is a spliterator over an immutable collection.
 */
package unnamed;

import android.media.MediaCodec;
import android.opengl.GLES30;

import com.google.common.collect.ImmutableCollection;

import java.util.Spliterator;
import java.util.Spliterators;

public abstract class MediaCodecHelper2 {

    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static void readPixels(final int n, final int n2) {
        GLES30.glReadPixels(0, 0, n, n2, 6408, 5121, 0);
    }

    public static Spliterator spliteratorOf(final ImmutableCollection immutableCollection) {
        return Spliterators.spliterator(immutableCollection, 1296);
    }
}
