/*
 * Deferred analytics event carrying an event time and media load data. ListenerSet calls invoke
 * once for each listener, and mode picks DefaultAnalyticsCollector.Ilj for 0 or OIl for any other
 * value.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class MediaLoadNotifier implements ListenerSet.Event {
    /**
     * Only 0 is singled out; all other values share the OIl branch.
     */
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData mediaLoadData;

    public MediaLoadNotifier(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object listener) {
        int mode = this.mode;
        // The cast happens before the branch, so every listener must be an AnalyticsListener in
        // any mode.
        AnalyticsListener dispatcher = (AnalyticsListener) listener;
        switch (mode) {
            case 0: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                MediaLoadData mediaLoadData = this.mediaLoadData;
                DefaultAnalyticsCollector.Ilj(eventTime, mediaLoadData, dispatcher);
                return;
            }
            default: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                MediaLoadData mediaLoadData = this.mediaLoadData;
                DefaultAnalyticsCollector.OIl(eventTime, mediaLoadData, dispatcher);
                return;
            }
        }
    }
}
