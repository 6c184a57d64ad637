/*
 * Gives static entry points for preload completion and preload failure that take the listener and
 * the item or exception; both bodies are empty, so calls do nothing.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;

public abstract class PreloadListenerHelper {

    public static void onPreloadCompleted(PreloadManagerListener preloadManagerListener, MediaItem mediaItem) {}

    public static void onPreloadError(PreloadManagerListener preloadManagerListener, PreloadException preloadException) {}
}
