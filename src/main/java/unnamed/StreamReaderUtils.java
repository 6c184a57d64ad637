/*
 * Two static hooks that take an ElementaryStreamReader and do nothing with it.
 */
package unnamed;

import androidx.media3.extractor.ts.ElementaryStreamReader;

public abstract class StreamReaderUtils {
    public static void consume(ElementaryStreamReader elementaryStreamReader) {
    }

    public static void discard(ElementaryStreamReader elementaryStreamReader) {
    }
}
