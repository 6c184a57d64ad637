/*
 * Static pass-throughs that each feed one value into a Guava Hasher and return the hasher's result
 * typed as a PrimitiveSink, so more values can be chained on it.
 */
package unnamed;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class HashSinks {

    public static PrimitiveSink putBoolean(Hasher h, boolean value) {
        return h.putBoolean(value);
    }

    public static PrimitiveSink putByte(Hasher h, byte value) {
        return h.putByte(value);
    }

    public static PrimitiveSink putBytes(Hasher h, byte[] bytes) {
        return h.putBytes(bytes);
    }

    public static PrimitiveSink putBytesRange(Hasher h, byte[] bytes, int off, int len) {
        // Only bytes[off] to bytes[off+len-1] are hashed. Guava rejects a range outside the array
        // with an IndexOutOfBoundsException.
        return h.putBytes(bytes, off, len);
    }

    public static PrimitiveSink putShort(Hasher h, short value) {
        return h.putShort(value);
    }

    public static PrimitiveSink putInt(Hasher h, int value) {
        return h.putInt(value);
    }

    public static PrimitiveSink putLong(Hasher h, long value) {
        return h.putLong(value);
    }

    public static PrimitiveSink putFloat(Hasher h, float value) {
        return h.putFloat(value);
    }

    public static PrimitiveSink putDouble(Hasher h, double value) {
        return h.putDouble(value);
    }

    public static PrimitiveSink putChar(Hasher h, char value) {
        return h.putChar(value);
    }

    public static PrimitiveSink putUnencodedChars(Hasher h, CharSequence sequence) {
        // Each char is fed as its two bytes, with no charset encoding.
        return h.putUnencodedChars(sequence);
    }

    public static PrimitiveSink putString(Hasher h, CharSequence sequence, Charset charset) {
        // The text is encoded with the given charset first, so the same text hashes differently
        // under different charsets.
        return h.putString(sequence, charset);
    }

    public static PrimitiveSink putByteBuffer(Hasher h, ByteBuffer bytes) {
        // The buffer's remaining bytes are consumed, and its position ends at its limit.
        return h.putBytes(bytes);
    }
}
