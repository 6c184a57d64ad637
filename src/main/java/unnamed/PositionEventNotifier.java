/*
 * Deferred analytics event holding an event time, an int index and two long millisecond values.
 * ListenerSet invokes it once for each listener, and mode sends those values plus the listener to
 * DefaultAnalyticsCollector.lj for 0 or jjj for any other value.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class PositionEventNotifier implements ListenerSet.Event {
    /**
     * 0 selects lj, and every other value selects jjj.
     */
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final int index;
    public final long positionMs;
    public final long durationMs;

    public PositionEventNotifier(AnalyticsListener.EventTime eventTime, int index, long positionMs, long durationMs, int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.index = index;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
    }

    /**
     * Both branches cast the listener the same way, so it must be an AnalyticsListener whichever
     * mode is set.
     */
    @Override
    public final void invoke(Object listener) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                AnalyticsListener dispatcher = (AnalyticsListener) listener;
                AnalyticsListener.EventTime eventTime = this.eventTime;
                int index = this.index;
                long positionMs = this.positionMs;
                long durationMs = this.durationMs;
                DefaultAnalyticsCollector.lj(eventTime, index, positionMs, durationMs, dispatcher);
                return;
            }
            default: {
                AnalyticsListener dispatcher = (AnalyticsListener) listener;
                AnalyticsListener.EventTime eventTime = this.eventTime;
                int index = this.index;
                long positionMs = this.positionMs;
                long durationMs = this.durationMs;
                DefaultAnalyticsCollector.jjj(eventTime, index, positionMs, durationMs, dispatcher);
                return;
            }
        }
    }
}
