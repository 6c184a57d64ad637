/*
 * Deferred analytics event carrying an event time and a PlaybackException. ListenerSet calls
 * invoke once for each listener; mode 0 routes the values to DefaultAnalyticsCollector.IOl, and
 * any other mode routes them to the second collector routine.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class PlayerErrorNotifier implements ListenerSet.Event {
    /**
     * Any value other than 0 takes the default branch.
     */
    public final int mode;
    public final AnalyticsListener.EventTime eventTime;
    public final PlaybackException playbackException;

    public PlayerErrorNotifier(AnalyticsListener.EventTime eventTime, PlaybackException playbackException, int mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.playbackException = playbackException;
    }

    @Override
    public final void invoke(Object listener) {
        int mode = this.mode;
        // The cast runs before the switch, so a listener that is not an AnalyticsListener fails in
        // every mode.
        AnalyticsListener dispatcher = (AnalyticsListener) listener;
        switch (mode) {
            case 0: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                PlaybackException playbackException = this.playbackException;
                DefaultAnalyticsCollector.IOl(eventTime, playbackException, dispatcher);
                return;
            }
            default: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                PlaybackException playbackException = this.playbackException;
                DefaultAnalyticsCollector.II(eventTime, playbackException, dispatcher);
                return;
            }
        }
    }
}
