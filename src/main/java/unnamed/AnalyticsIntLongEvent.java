/*
 * Carries an event time with one int and one long, and invokes an AnalyticsListener directly
 * instead of going through the collector. The order of the constructor arguments sets the mode:
 * (int, long) gives dropped video frames, and (long, int) gives the frame processing offset.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

// Forwards an analytics event with an int and a long argument; the mode selects the collector method.
public final class AnalyticsIntLongEvent implements ListenerSet.Event {
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final int intValue;
    public final long longValue;

    /**
     * If both numbers are int literals, neither constructor is more specific, so the call does not
     * compile. One argument has to be a long to pick the overload.
     */
    public AnalyticsIntLongEvent(final AnalyticsListener.EventTime eventTime, final int intValue, final long longValue) {
        this.mode = 0;
        this.eventTime = eventTime;
        this.intValue = intValue;
        this.longValue = longValue;
    }

    @Override
    public final void invoke(final Object o) {
        final AnalyticsListener analyticsListener = (AnalyticsListener)o;
        switch (this.mode) {
            case 0: {
                analyticsListener.onDroppedVideoFrames(this.eventTime, this.intValue, this.longValue);
                return;
            }
            default: {
                // The fields are passed in reverse order because onVideoFrameProcessingOffset
                // takes the long offset before the int frame count.
                analyticsListener.onVideoFrameProcessingOffset(this.eventTime, this.longValue, this.intValue);
                return;
            }
        }
    }

    public AnalyticsIntLongEvent(final AnalyticsListener.EventTime eventTime, final long longValue, final int intValue) {
        this.mode = 1;
        this.eventTime = eventTime;
        this.longValue = longValue;
        this.intValue = intValue;
    }
}
