/*
 * Wraps an event time, a boolean and a mode number so that a ListenerSet can deliver the event to
 * each listener later. The invoke method casts the listener to AnalyticsListener and passes all
 * three values to one of four static DefaultAnalyticsCollector methods, chosen by mode.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

// Forwards an analytics event with a boolean argument; the mode selects the collector method.
public final class AnalyticsBoolEvent implements ListenerSet.Event {
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean value;

    public AnalyticsBoolEvent(final AnalyticsListener.EventTime eventTime, final int mode, final boolean value) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(final Object o) {
        // A listener that is not an AnalyticsListener makes this cast throw ClassCastException
        // before any branch runs.
        final AnalyticsListener analyticsListener = (AnalyticsListener)o;
        switch (this.mode) {
            case 0: {
                DefaultAnalyticsCollector.lOO(this.eventTime, this.value, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.IIj(this.eventTime, this.value, analyticsListener);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.OIO(this.eventTime, this.value, analyticsListener);
                return;
            }
            // Every mode other than 0, 1 or 2, including negative values, ends up here, so an
            // unexpected mode is never rejected.
            default: {
                DefaultAnalyticsCollector.IOj(this.eventTime, this.value, analyticsListener);
                return;
            }
        }
    }
}
