/*
 * Static hook taking an HLS playlist tracker and a failing playlist URI; its body does nothing.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;

public abstract class HlsTrackerHelper {
    public static void ignorePlaylist(
            HlsPlaylistTracker tracker, Uri failingUri) {
        // No-op.
    }
}
