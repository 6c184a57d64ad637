/*
 * Wraps an event time, an int, a boolean and a mode number for later delivery through a
 * ListenerSet. The invoke method casts the listener and passes the three values to one of three
 * static DefaultAnalyticsCollector methods, chosen by mode.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

// Forwards an analytics event with an int and a boolean argument; the mode selects the collector method.
public final class AnalyticsBooleanEvent implements ListenerSet.Event {
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;
    public final int value;

    /**
     * In this constructor the mode comes between the int and the boolean. The other constructor
     * drops the mode and fixes it at 1.
     */
    public AnalyticsBooleanEvent(final AnalyticsListener.EventTime eventTime, final int value, final int mode, final boolean flag) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void invoke(final Object o) {
        final AnalyticsListener analyticsListener = (AnalyticsListener)o;
        switch (this.mode) {
            case 0: {
                DefaultAnalyticsCollector.OlI(this.eventTime, this.value, this.flag, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.jOl(this.eventTime, this.value, this.flag, analyticsListener);
                return;
            }
            // Mode 2 and any other value outside 0 and 1 take this branch.
            default: {
                DefaultAnalyticsCollector.Ill(this.eventTime, this.value, this.flag, analyticsListener);
                return;
            }
        }
    }

    /**
     * Without a mode argument the event always goes to the mode 1 branch, jOl.
     */
    public AnalyticsBooleanEvent(final AnalyticsListener.EventTime eventTime, final int value, final boolean flag) {
        this.mode = 1;
        this.eventTime = eventTime;
        this.value = value;
        this.flag = flag;
    }
}
