/*
 * Static helpers over SubtitleParser. One parses a whole byte array with the caller's options and
 * consumer. Another parses a byte range with all cues, collects them through a CallbackDispatcher
 * into an ImmutableList builder, and wraps the built list in a CuesWithTimingSubtitle.
 */
package androidx.media3.extractor.text;

import androidx.media3.common.util.Consumer;

import com.google.common.collect.ImmutableList;

import unnamed.CallbackDispatcher;

public abstract class lI {
    public static void lj(SubtitleParser parser) {
    }

    public static void ll(SubtitleParser parser, byte[] data, SubtitleParser.OutputOptions outputOptions, Consumer consumer) {
        parser.parse(data, 0, data.length, outputOptions, consumer);
    }

    public static Subtitle lI(SubtitleParser parser, byte[] data, int offset, int length) {
        ImmutableList.Builder subtitles = ImmutableList.builder();
        parser.parse(data, offset, length, SubtitleParser.OutputOptions.allCues(), new CallbackDispatcher(subtitles, 24));
        return new CuesWithTimingSubtitle(subtitles.build());
    }
}
