/*
 * Each method hands back one of its arguments unchanged and ignores the others. Three of them
 * return the factory they were given, and withFormatOption returns the format, so none of them
 * changes any setting on the factory.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.dash.DashChunkSource;
import androidx.media3.extractor.text.SubtitleParser;

public abstract class DashChunkSourceFactories {
    public static DashChunkSource.Factory withBooleanOption(DashChunkSource.Factory factory, boolean z) {
        return factory;
    }

    public static Format withFormatOption(DashChunkSource.Factory factory, Format format) {
        return format;
    }

    public static DashChunkSource.Factory withIntOption(DashChunkSource.Factory factory, int i) {
        return factory;
    }

    public static DashChunkSource.Factory withSubtitleParserFactory(DashChunkSource.Factory factory, SubtitleParser.Factory factory2) {
        return factory;
    }
}
