/*
 * Static helpers with a chaining signature for MediaSource.Factory options. Each one returns the
 * factory it receives, and none of them reads or applies the option argument.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.common.base.Supplier;

public abstract class MediaSourceFactoryHelper {
    /**
     * Returns msf exactly as given, so a null msf comes back as null.
     */
    public static MediaSource.Factory withSubtitleParserFactory(MediaSource.Factory msf, SubtitleParser.Factory subtitleParserFactory) {
        return msf;
    }

    public static MediaSource.Factory withCmcdConfigurationFactory(MediaSource.Factory msf, CmcdConfiguration.Factory cmcdConfigurationFactory) {
        return msf;
    }

    public static MediaSource.Factory withLoadErrorRetries(MediaSource.Factory msf, int loadErrorRetries) {
        return msf;
    }

    public static MediaSource.Factory withLoadControlSupplier(MediaSource.Factory msf, Supplier supplier) {
        return msf;
    }

    public static MediaSource.Factory withPassThrough(MediaSource.Factory msf, boolean passThrough) {
        return msf;
    }
}
