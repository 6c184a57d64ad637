/*
 * Picks where a track's artwork comes from in its media metadata: embedded artwork bytes win over
 * an artwork URI. With neither present it returns null rather than a future, so callers must check
 * for null before adding listeners.
 */
package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.BitmapLoader;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ArtworkLoaders {
    public static ListenableFuture loadArtwork(BitmapLoader bitmapLoader, MediaMetadata mediaMetadata) {
        if (mediaMetadata.artworkData != null) {
            return bitmapLoader.decodeBitmap(mediaMetadata.artworkData);
        }
        if (mediaMetadata.artworkUri != null) {
            return bitmapLoader.loadBitmap(mediaMetadata.artworkUri);
        }
        return null;
    }
}
