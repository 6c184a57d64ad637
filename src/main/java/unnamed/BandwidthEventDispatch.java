/*
 * Serves one of two roles depending on the constructor used. As a ListenerSet event it passes an
 * event time, a long and the listener to one of four DefaultAnalyticsCollector methods. As a
 * sample eviction function it hands its long, a Clock and the sample deque to
 * SlidingWeightedAverageBandwidthStatistic.ll. The source field holds the EventTime or the Clock
 * accordingly, so each instance must be used only in the role its constructor set up.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class BandwidthEventDispatch implements ListenerSet.Event, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long maxAge;
    public final int kind;
    /**
     * Typed as Object because it holds an EventTime from the first constructor and a Clock from
     * the second.
     */
    public final Object source;

    public BandwidthEventDispatch(AnalyticsListener.EventTime eventTime, long j, int i) {
        this.kind = i;
        source = eventTime;
        maxAge = j;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        int kind = this.kind;
        AnalyticsListener listener = (AnalyticsListener) obj;
        // Kinds 0, 1 and 2 select IOO, jOj and jI, and every other kind reaches IO. Each branch
        // casts source to EventTime, so invoke needs an instance built by the event-time
        // constructor.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.IOO((AnalyticsListener.EventTime) source, maxAge, listener);
                return;
            case 1:
                DefaultAnalyticsCollector.jOj((AnalyticsListener.EventTime) source, maxAge, listener);
                return;
            case 2:
                DefaultAnalyticsCollector.jI((AnalyticsListener.EventTime) source, maxAge, listener);
                return;
            default:
                DefaultAnalyticsCollector.IO((AnalyticsListener.EventTime) source, maxAge, listener);
                return;
        }
    }

    public BandwidthEventDispatch(long j, Clock clock) {
        this.kind = 4;
        this.maxAge = j;
        source = clock;
    }

    @Override // androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public boolean shouldEvictSample(Deque deque) {
        // The cast needs an instance from the clock constructor, where source is the Clock and
        // kind is 4.
        return SlidingWeightedAverageBandwidthStatistic.ll(maxAge, (Clock) source, deque);
    }
}
