/*
 * Wraps one preload media source holder as a listener-set event, so every registered preload
 * listener can be called with that holder.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;

public final class PreloadListenerEvent implements ListenerSet.Event {
    public final int kind;
    public final BasePreloadManager.MediaSourceHolder holder;

    public PreloadListenerEvent(BasePreloadManager.MediaSourceHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void invoke(Object t) {
        // Kind 0 hands the holder and each listener to BasePreloadManager.II; any other kind uses
        // BasePreloadManager.lO.
        switch(this.kind) {
            case 0:
                BasePreloadManager.II(this.holder, (PreloadManagerListener) t);
                return;
            default:
                BasePreloadManager.lO(this.holder, (PreloadManagerListener) t);
                return;
        }
    }
}
