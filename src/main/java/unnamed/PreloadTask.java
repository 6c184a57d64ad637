/*
 * Runnable that defers a call on a BasePreloadManager for one media source and predicate. The
 * constructor captures all three along with a type, and run passes them to one of two static
 * manager methods.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;

import com.google.common.base.Predicate;

public final class PreloadTask implements Runnable {
    public final int type;
    public final BasePreloadManager manager;
    public final MediaSource source;
    public final Predicate predicate;

    public PreloadTask(BasePreloadManager basePreloadManager, MediaSource mediaSource, Predicate predicate, int i) {
        this.type = i;
        this.manager = basePreloadManager;
        this.source = mediaSource;
        this.predicate = predicate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 calls ll; any other value calls IO.
        switch (this.type) {
            case 0:
                BasePreloadManager.ll(this.manager, this.source, this.predicate);
                break;
            default:
                BasePreloadManager.IO(this.manager, this.source, this.predicate);
                break;
        }
    }
}
