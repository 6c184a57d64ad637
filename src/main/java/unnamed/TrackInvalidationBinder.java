/*
 * Offers one static method that takes a track-selector invalidation listener and a renderer; its
 * body does no work.
 */
package unnamed;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public abstract class TrackInvalidationBinder {
    public static void bindInvalidationListener(TrackSelector.InvalidationListener invalidationListener, Renderer renderer) {
    }
}
