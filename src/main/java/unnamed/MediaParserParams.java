/*
 * Static helpers that configure and drive an android.media.MediaParser. Most set one named
 * parameter to Boolean.TRUE, a few set a value given by the caller, and two advance the parser or
 * rewind it to the start. Keys are compared as exact strings, so the mixed casing of "mediaParser"
 * and "mediaparser" across keys must be kept as written.
 */
package unnamed;

import android.media.MediaParser;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;

public abstract class MediaParserParams {
    /**
     * Makes one step of parsing from the reader; IOException raised while reading propagates to
     * the caller.
     */
    public static void advanceReader(MediaParser mediaParser, MediaParser.SeekableInputReader seekableInputReader) throws IOException {
        mediaParser.advance(seekableInputReader);
    }

    public static void enableChunkIndexFormat(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", Boolean.TRUE);
    }

    public static void enableInBandCryptoInfo(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", Boolean.TRUE);
    }

    public static void enableOverrideInBandCaptionDeclarations(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", Boolean.TRUE);
    }

    public static void eagerlyExposeTrackType(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", Boolean.TRUE);
    }

    public static void ignoreTimestampOffset(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ignoreTimestampOffset", Boolean.TRUE);
    }

    public static void ignoreTsAacStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAacStream", Boolean.TRUE);
    }

    public static void ignoreTsAvcStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAvcStream", Boolean.TRUE);
    }

    public static void ignoreTsSpliceInfoStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreSpliceInfoStream", Boolean.TRUE);
    }

    public static void includeSupplementalData(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.includeSupplementalData", Boolean.TRUE);
    }

    /**
     * Seeks to SeekPoint.START, so the next advance parses from the beginning of the stream.
     */
    public static void seekToStart(MediaParser mediaParser) {
        mediaParser.seek(MediaParser.SeekPoint.START);
    }

    /**
     * Uses the same key as setExposeCaptionFormatList; the two differ only in the list type they
     * accept.
     */
    public static void setExposeCaptionFormats(MediaParser mediaParser, ImmutableList immutableList) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", immutableList);
    }

    public static void setExposeCaptionFormatList(MediaParser mediaParser, ArrayList arrayList) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", arrayList);
    }

    /**
     * Unlike enableOverrideInBandCaptionDeclarations, the caller picks the value here, so false
     * can be set too.
     */
    public static void setOverrideInBandCaptionDeclarations(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", bool);
    }

    /**
     * Generic pass-through for any key and value; the parser decides whether to accept them.
     */
    public static void setParameterValue(MediaParser mediaParser, String str, Object obj) {
        mediaParser.setParameter(str, obj);
    }

    /**
     * Sets the transport stream mode to the string "hls" rather than to a Boolean.
     */
    public static void setTsModeHls(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.mode", "hls");
    }
}
