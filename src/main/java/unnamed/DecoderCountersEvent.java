/*
 * Bundles an event time and a DecoderCounters object with a kind code so that a ListenerSet can
 * hand them to each AnalyticsListener. invoke passes all three to one static
 * DefaultAnalyticsCollector method chosen by kind.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class DecoderCountersEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderCounters counters;
    public final int kind;

    public DecoderCountersEvent(AnalyticsListener.EventTime eventTime, DecoderCounters counters, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.counters = counters;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int kind = this.kind;
        AnalyticsListener listener = (AnalyticsListener) obj;
        // Kinds 0, 1 and 2 select lII, jlj and jj, and any other value goes to jl, so an
        // out-of-range kind still calls jl.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.lII(this.eventTime, this.counters, listener);
                return;
            case 1:
                DefaultAnalyticsCollector.jlj(this.eventTime, this.counters, listener);
                return;
            case 2:
                DefaultAnalyticsCollector.jj(this.eventTime, this.counters, listener);
                return;
            default:
                DefaultAnalyticsCollector.jl(this.eventTime, this.counters, listener);
                return;
        }
    }
}
