/*
 * Acts as a ListenerSet event that holds two untyped objects and an int. Mode 0 treats them as an
 * event time, a media item and a reason, and reports a media item transition to an
 * AnalyticsListener. Every other mode treats them as an old and a new Player.PositionInfo and
 * reports a position discontinuity to a Player.Listener.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;

// Shared callback holding two objects and an int: a listener event (mode 0 for analytics,
// otherwise a position change) or a future resolver for the HLS interstitials loader.
public final class PlayerPositionEvent implements ListenerSet.Event, CallbackToFutureAdapter.Resolver {
    public final int mode;
    public final int value;
    public final Object object;
    public final Object object2;

    /**
     * The caller must match the objects to the mode: an EventTime and a MediaItem for mode 0, and
     * two PositionInfo values for any other mode. Otherwise invoke throws ClassCastException.
     */
    public PlayerPositionEvent(final Object object, final Object object2, final int value, final int mode) {
        this.mode = mode;
        this.object = object;
        this.object2 = object2;
        this.value = value;
    }

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        throw new UnsupportedOperationException("HlsInterstitialsAdsLoader internal");
    }

    @Override
    public void invoke(final Object o) {
        switch (this.mode) {
            case 0: {
                ((AnalyticsListener)o).onMediaItemTransition((AnalyticsListener.EventTime)this.object, (MediaItem)this.object2, this.value);
                return;
            }
            // The one-argument overload runs first and then the three-argument one, so a listener
            // that overrides both is notified twice for one change.
            default: {
                ((Player.Listener)o).onPositionDiscontinuity(this.value); ((Player.Listener)o).onPositionDiscontinuity((Player.PositionInfo)this.object, (Player.PositionInfo)this.object2, this.value);
                return;
            }
        }
    }

    /**
     * Mode 2 goes to the default branch. The old position is stored first and the new one second,
     * which is the order the listener receives them.
     */
    public PlayerPositionEvent(final Player.PositionInfo oldPosition, final Player.PositionInfo newPosition, final int value) {
        this.mode = 2;
        this.value = value;
        this.object = oldPosition;
        this.object2 = newPosition;
    }
}
