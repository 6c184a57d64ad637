/*
 * Static fallbacks for ExoTrackSelection hooks. Every callback ignores its arguments and does
 * nothing, the bitrate estimate is the fixed value -2147483647, and shouldCancelChunkLoad always
 * returns false, so these defaults never cancel a chunk load.
 */
package unnamed;

import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.util.List;

public abstract class TrackSelectionDefaults {

    public static void disable(ExoTrackSelection selection) {
    }

    public static void enable(ExoTrackSelection selection) {
    }

    public static long getLatestBitrateEstimate(ExoTrackSelection selection) {
        return -2147483647L;
    }

    public static void onPlayWhenReadyChanged(ExoTrackSelection selection, boolean playWhenReady) {
    }

    public static void onRebuffer(ExoTrackSelection selection) {
    }

    public static boolean shouldCancelChunkLoad(ExoTrackSelection selection, long playbackPositionUs, Chunk loadingChunk, List queue) {
        return false;
    }
}
