/*
 * Wraps an event time, an int and a mode number so that a ListenerSet can replay the event. The
 * invoke method casts each listener to AnalyticsListener and hands the two values to one of seven
 * static DefaultAnalyticsCollector methods, chosen by mode.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

// Forwards an analytics event with an int argument; the mode selects the collector method.
public final class AnalyticsIntEvent implements ListenerSet.Event {
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final int value;

    /**
     * The caller must pick a mode that matches the collector method it intends. Modes 0 to 5 each
     * have their own branch, and every other value shares the default.
     */
    public AnalyticsIntEvent(final AnalyticsListener.EventTime eventTime, final int value, final int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(final Object o) {
        // A listener of another type fails this cast with ClassCastException.
        final AnalyticsListener analyticsListener = (AnalyticsListener)o;
        switch (this.mode) {
            case 0: {
                DefaultAnalyticsCollector.lOj(this.eventTime, this.value, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.IlO(this.eventTime, this.value, analyticsListener);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.jjO(this.eventTime, this.value, analyticsListener);
                return;
            }
            case 3: {
                DefaultAnalyticsCollector.llj(this.eventTime, this.value, analyticsListener);
                return;
            }
            case 4: {
                DefaultAnalyticsCollector.Il(this.eventTime, this.value, analyticsListener);
                return;
            }
            case 5: {
                DefaultAnalyticsCollector.IOI(this.eventTime, this.value, analyticsListener);
                return;
            }
            // Mode 6 reaches this branch, and so does any negative mode or any mode above 6.
            default: {
                DefaultAnalyticsCollector.OII(this.eventTime, this.value, analyticsListener);
                return;
            }
        }
    }
}
