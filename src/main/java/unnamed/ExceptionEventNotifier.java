/*
 * Deferred analytics event that carries an event time and an exception. ListenerSet calls invoke
 * once for each registered listener, and mode picks which of four DefaultAnalyticsCollector static
 * routines receives the captured values together with that listener.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class ExceptionEventNotifier implements ListenerSet.Event {
    /**
     * The values 0, 1 and 2 map to lOl, jIO and OlO; any other value goes to the last branch.
     */
    public final int mode;
    /**
     * The time and exception are captured once, so every listener receives the same pair.
     */
    public final AnalyticsListener.EventTime eventTime;
    public final Exception exception;

    public ExceptionEventNotifier(AnalyticsListener.EventTime eventTime, Exception exception, int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.exception = exception;
    }

    @Override
    public final void invoke(Object listener) {
        int mode = this.mode;
        // The listener is cast before the switch, so every listener in the set must be an
        // AnalyticsListener.
        AnalyticsListener dispatcher = (AnalyticsListener) listener;
        switch (mode) {
            case 0: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                Exception exception = this.exception;
                DefaultAnalyticsCollector.lOl(eventTime, exception, dispatcher);
                return;
            }
            case 1: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                Exception exception = this.exception;
                DefaultAnalyticsCollector.jIO(eventTime, exception, dispatcher);
                return;
            }
            case 2: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                Exception exception = this.exception;
                DefaultAnalyticsCollector.OlO(eventTime, exception, dispatcher);
                return;
            }
            default: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                Exception exception = this.exception;
                DefaultAnalyticsCollector.lI(eventTime, exception, dispatcher);
                return;
            }
        }
    }
}
