/*
 * Each method hands back one of its arguments unchanged and ignores the others. Three of them
 * return the factory they were given, and withFormatOption returns the format, so none of them
 * changes any setting on the factory.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.source.chunk.ChunkExtractor;
import androidx.media3.extractor.text.SubtitleParser;

public abstract class ChunkExtractorFactories {
    public static ChunkExtractor.Factory withBooleanOption(ChunkExtractor.Factory factory, boolean z) {
        return factory;
    }

    public static Format withFormatOption(ChunkExtractor.Factory factory, Format format) {
        return format;
    }

    public static ChunkExtractor.Factory withIntOption(ChunkExtractor.Factory factory, int i) {
        return factory;
    }

    public static ChunkExtractor.Factory withSubtitleParserFactory(ChunkExtractor.Factory factory, SubtitleParser.Factory factory2) {
        return factory;
    }
}
