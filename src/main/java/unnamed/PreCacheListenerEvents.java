/*
 * Static methods named after PreCacheHelper.Listener callbacks that ignore all arguments,
 * including the listener. Completion, progress, item changes, warnings and errors passed here have
 * no effect, and any IOException given is neither logged nor thrown.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;

import java.io.IOException;

public abstract class PreCacheListenerEvents {
    public static void onCacheCompleted(PreCacheHelper.Listener listener, MediaItem mediaItem) {
    }

    public static void onCacheError(PreCacheHelper.Listener listener, MediaItem mediaItem, IOException iOException) {
    }

    public static void onCacheItemChanged(PreCacheHelper.Listener listener, MediaItem mediaItem, MediaItem mediaItem2) {
    }

    public static void onCacheProgress(PreCacheHelper.Listener listener, MediaItem mediaItem, long j, long j2, float f) {
    }

    public static void onCacheWarning(PreCacheHelper.Listener listener, MediaItem mediaItem, IOException iOException) {
    }
}
