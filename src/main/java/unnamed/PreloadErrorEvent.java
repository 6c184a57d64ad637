/*
 * Delivers a PreloadException to each PreloadManagerListener in a ListenerSet by calling its
 * onError method.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;

// Forwards a preload error to a preload manager listener; both modes do the same.
public final class PreloadErrorEvent implements ListenerSet.Event {
    /**
     * The mode is stored, but both branches make the same call, so its value never changes what
     * invoke does.
     */
    public final int mode;
    public final PreloadException exception;

    @Override
    public final void invoke(final Object o) {
        switch (this.mode) {
            case 0: {
                ((PreloadManagerListener)o).onError(this.exception);
                return;
            }
            default: {
                ((PreloadManagerListener)o).onError(this.exception);
                return;
            }
        }
    }

    /**
     * The exception is stored as given and passed to every listener unchanged.
     */
    public PreloadErrorEvent(final PreloadException exception, final int mode) {
        this.mode = mode;
        this.exception = exception;
    }
}
