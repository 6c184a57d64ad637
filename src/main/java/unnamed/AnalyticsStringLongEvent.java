/*
 * Wraps an event time, a string, two long values and a mode number for delivery through a
 * ListenerSet. The invoke method forwards all of them to one of two static
 * DefaultAnalyticsCollector methods.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

// Forwards an analytics event with a string and two long arguments; the mode selects the collector method.
public final class AnalyticsStringLongEvent implements ListenerSet.Event {
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final String name;
    public final long firstValue;
    public final long secondValue;

    /**
     * The two longs are stored in argument order and reach the collector in that same order.
     */
    public AnalyticsStringLongEvent(final AnalyticsListener.EventTime eventTime, final String name, final long firstValue, final long secondValue, final int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.name = name;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void invoke(final Object o) {
        // Each branch casts the listener to AnalyticsListener itself, so a wrong listener type
        // throws ClassCastException inside the branch it takes.
        switch (this.mode) {
            case 0: {
                DefaultAnalyticsCollector.jIl(this.eventTime, this.name, this.firstValue, this.secondValue, (AnalyticsListener)o);
                return;
            }
            // Every mode except 0 goes to lO.
            default: {
                DefaultAnalyticsCollector.lO(this.eventTime, this.name, this.firstValue, this.secondValue, (AnalyticsListener)o);
                return;
            }
        }
    }
}
