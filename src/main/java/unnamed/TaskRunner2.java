/*
 * Each instance stores an untyped target and a kind. run casts the target to the type that kind
 * expects, so a mismatched pair fails with ClassCastException only when it runs. PlayerTickTask
 * starts kind 24 on a new thread because that kind makes a blocking HTTP request. Several kinds
 * request focus, either on the target itself or on a view reached through it. Kinds 0 to 28 have
 * their own cases, and any other value, negatives included, falls to the default, which
 * invalidates a PlayerView.
 */
package unnamed;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.activity.FullyDrawnReporter;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.common.util.concurrent.Futures;
import com.valterel.code.PlayerActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ScheduledFuture;

// Runs one of several deferred actions on the target, chosen by kind.
public final class TaskRunner2 implements Runnable {

    /**
     * The object the chosen kind acts on. Its runtime type must match that kind's cast.
     */
    public final Object target;
    public final int kind;

    public TaskRunner2(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("AdsMediaSource internal");
            // Deletes the file. The boolean result is dropped, so a failed delete goes unnoticed.
            case 2:
                ((File)this.target).delete();
                return;
            // Kinds 3, 6 and 23 each request focus on the target itself, cast to Button, ImageView
            // and GridView in turn.
            case 3:
                ((Button)this.target).requestFocus();
                return;
            // Sets the only used slot of a boolean array, a flag shared by reference with whoever
            // created this runner.
            case 1:
                ((boolean[])this.target)[0] = true;
                return;
            case 4:
                throw new UnsupportedOperationException("AudioCapabilitiesReceiver internal");
            case 5:
                throw new UnsupportedOperationException("AudioTrackAudioOutput internal");
            case 6:
                ((ImageView)this.target).requestFocus();
                return;
            case 7:
                throw new UnsupportedOperationException("Carousel internal");
            case 8:
                throw new UnsupportedOperationException("CarouselLayoutManager internal");
            // Closes the resource and swallows any exception thrown by close.
            case 9:
                try { ((AutoCloseable) this.target).close(); } catch (Exception e) { }
                return;
            // Has the activity rebuild its options menu.
            case 10:
                ((ComponentActivity)this.target).invalidateMenu();
                return;
            case 11:
                throw new UnsupportedOperationException("ComponentDialog internal");
            case 12:
                ((DefaultAnalyticsCollector) this.target).release();
                return;
            case 13:
                throw new UnsupportedOperationException("DefaultAudioSink internal");
            case 14:
                throw new UnsupportedOperationException("DefaultPreloadManager internal");
            case 15:
                throw new UnsupportedOperationException("DefaultTimeBar internal");
            case 16:
                throw new UnsupportedOperationException("DefaultTrackSelector internal");
            case 17:
                throw new UnsupportedOperationException("FullyDrawnReporter internal");
            // Cancels the scheduled future without interrupting a run already in progress.
            case 18:
                ((ScheduledFuture) this.target).cancel(false);
                return;
            case 19:
                throw new UnsupportedOperationException("HlsSampleStreamWrapper internal");
            // Starts back-callback listening on the orchestrator with overlay priority.
            case 20:
                throw new UnsupportedOperationException("MaterialTimePicker internal");
            case 21:
                ((MaterialBackOrchestrator)this.target).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 22:
                throw new UnsupportedOperationException("PlaybackVideoGraphWrapper internal");
            case 23:
                ((GridView)this.target).requestFocus();
                return;
            case 24:
                // Pings the current channel's URL without following redirects.
                final PlayerActivity activity = ((PlayerTickTask)this.target).activity;
                // Reading the response code forces the request. Connect and read timeouts (8 s) are
                // set, and all failures are ignored.
                try {
                    // A null current item skips the request. Otherwise the URL comes from
                    // AppState.getChannelUrl for the item's id.
                    if (activity.currentItem != null) {
                        final HttpURLConnection httpConn = (HttpURLConnection)new URL(AppState.getChannelUrl(activity.currentItem.id)).openConnection();
                        httpConn.setInstanceFollowRedirects(false);
                        httpConn.setConnectTimeout(8000);
                        httpConn.setReadTimeout(8000);
                        try {
                            httpConn.getResponseCode();
                        } finally {
                            // Runs in finally, so the connection is released even when reading the
                            // response code throws.
                            httpConn.disconnect();
                        }
                    }
                }
                catch (Exception ex) {}
                return;
            case 25:
                // Reaches the activity through the click listener and focuses its grid. Cell 0 is
                // selected only when the grid has at least one item.
                final PlayerActivity event2 = ((PlayerItemClickListener2)this.target).activity;
                event2.gridView.requestFocus();
                if (event2.gridView.getCount() > 0) {
                    event2.gridView.setSelection(0);
                }
                return;
            // Focuses the focusView of the ListHolder's owner.
            case 26:
                ((ListHolder)this.target).owner.focusView.requestFocus();
                return;
            // Focuses the grid of the activity held by the PlaylistLoadTask.
            case 27:
                ((PlaylistLoadTask)this.target).activity.gridView.requestFocus();
                return;
            case 28:
                throw new UnsupportedOperationException("PlayerControlView internal");
            // Any kind outside 0 to 28 lands here, so its target must be a PlayerView.
            default:
                ((PlayerView)this.target).invalidate();
        }
    }
}
