/*
 * Carries a load event, meaning the dispatcher, its LoadEventInfo and MediaLoadData as captured at
 * construction, to each listener handed to accept. kind picks which of two static EventDispatcher
 * methods receives them together with that listener: 0 takes the first, and any other value the
 * second.
 */
package unnamed;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class LoadEventConsumer implements Consumer {
    public final int kind;
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final LoadEventInfo loadInfo;
    public final MediaLoadData loadData;

    public LoadEventConsumer(MediaSourceEventListener.EventDispatcher eventDispatcher, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.loadInfo = loadEventInfo;
        this.loadData = mediaLoadData;
    }

    @Override
    public final void accept(Object obj) {
        // The object passed in must be a MediaSourceEventListener, or this cast throws
        // ClassCastException.
        MediaSourceEventListener listener = (MediaSourceEventListener) obj;
        switch (this.kind) {
            case 0:
                MediaSourceEventListener.EventDispatcher.II(this.dispatcher, this.loadInfo, this.loadData, listener);
                return;
            default:
                MediaSourceEventListener.EventDispatcher.Ij(this.dispatcher, this.loadInfo, this.loadData, listener);
                return;
        }
    }
}
