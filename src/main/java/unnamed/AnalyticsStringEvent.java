/*
 * Wraps an event time, a string and a mode number so that a ListenerSet can deliver it. The invoke
 * method casts the listener and passes the string to one of two static DefaultAnalyticsCollector
 * methods.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

// Forwards an analytics event with a string argument; the mode selects the collector method.
public final class AnalyticsStringEvent implements ListenerSet.Event {
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final String text;

    /**
     * The string is stored as given and passed on unchanged, null included.
     */
    public AnalyticsStringEvent(final AnalyticsListener.EventTime eventTime, final String text, final int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.text = text;
    }

    @Override
    public final void invoke(final Object o) {
        final AnalyticsListener analyticsListener = (AnalyticsListener)o;
        switch (this.mode) {
            case 0: {
                DefaultAnalyticsCollector.Ol(this.eventTime, this.text, analyticsListener);
                return;
            }
            // Any mode other than 0 goes to Olj.
            default: {
                DefaultAnalyticsCollector.Olj(this.eventTime, this.text, analyticsListener);
                return;
            }
        }
    }
}
