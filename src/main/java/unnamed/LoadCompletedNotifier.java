/*
 * Deferred analytics event holding an event time, load info and media load data. ListenerSet
 * invokes it once for each listener, and mode sends the three values plus that listener to
 * DefaultAnalyticsCollector.llO for 0 or jlO for any other value.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadCompletedNotifier implements ListenerSet.Event {
    /**
     * Only 0 is singled out; every other value takes the jlO branch.
     */
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public LoadCompletedNotifier(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    /**
     * Each call reuses the captured objects, so every listener receives identical load data.
     */
    @Override
    public final void invoke(Object listener) {
        int mode = this.mode;
        AnalyticsListener dispatcher = (AnalyticsListener) listener;
        switch (mode) {
            case 0: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                LoadEventInfo loadEventInfo = this.loadEventInfo;
                MediaLoadData mediaLoadData = this.mediaLoadData;
                DefaultAnalyticsCollector.llO(eventTime, loadEventInfo, mediaLoadData, dispatcher);
                return;
            }
            default: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                LoadEventInfo loadEventInfo = this.loadEventInfo;
                MediaLoadData mediaLoadData = this.mediaLoadData;
                DefaultAnalyticsCollector.jlO(eventTime, loadEventInfo, mediaLoadData, dispatcher);
                return;
            }
        }
    }
}
