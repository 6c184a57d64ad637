/*
 * Static pass-throughs for MediaParser input reading plus one WindowInsetsAnimation bounds
 * factory.
 */
package unnamed;

import android.graphics.Insets;
import android.media.MediaParser;
import android.view.WindowInsetsAnimation;

import java.io.IOException;

public abstract class MediaParserInputHelper {
	public static long getLength(MediaParser.InputReader inputReader) {
		// Returns -1 when the input length is unknown.
		return inputReader.getLength();
	}

	public static void noOp() {

	}

	public static MediaParser.InputReader toInputReader(Object obj) {
		// Throws ClassCastException for anything that is not an InputReader.
		return (MediaParser.InputReader) obj;
	}

	public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets2) {
		return new WindowInsetsAnimation.Bounds(insets, insets2);
	}

	public static int readBytes(MediaParser.InputReader inputReader, byte[] bArr, int i, int i2) throws IOException {
		// Returns the count of bytes read into bArr from offset i, at most i2, or -1 at end of
		// input.
		return inputReader.read(bArr, i, i2);
	}
}
