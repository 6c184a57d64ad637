/*
 * Static helpers around a media3 ExtractorsFactory. Each of the three with-methods returns the
 * same factory instance it receives, so a chain of them keeps one factory. Extractor arrays come
 * either as a new empty array or from the factory's createExtractors().
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public abstract class ExtractorFactories {
    /**
     * Allocates a new zero-length array on each call.
     */
    public static Extractor[] emptyExtractors() {
        return new Extractor[0];
    }

    public static ExtractorsFactory withFlags(ExtractorsFactory extractorsFactory, int i) {
        return extractorsFactory;
    }

    public static ExtractorsFactory withSubtitleParserFactory(ExtractorsFactory extractorsFactory, SubtitleParser.Factory factory) {
        return extractorsFactory;
    }

    public static ExtractorsFactory withOption(ExtractorsFactory extractorsFactory, boolean z) {
        return extractorsFactory;
    }

    /**
     * The result is whatever createExtractors() returns on the given factory.
     */
    public static Extractor[] createExtractorsForUri(ExtractorsFactory extractorsFactory, Uri uri, Map map) {
        return extractorsFactory.createExtractors();
    }
}
