/*
 * Wraps one analytics event time with a kind code so that a ListenerSet can deliver it to each
 * registered AnalyticsListener. invoke casts the listener and passes both values to the static
 * DefaultAnalyticsCollector method that the kind selects.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int kind;

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, int i) {
        this.kind = i;
        this.eventTime = eventTime;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Kinds 0 to 3 each select their own method, and any other value falls through to jll, so
        // a wrong kind still calls a method instead of failing.
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector.jII(this.eventTime, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.OI(this.eventTime, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.jjI(this.eventTime, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.OIj(this.eventTime, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.jll(this.eventTime, (AnalyticsListener) obj);
                return;
        }
    }
}
