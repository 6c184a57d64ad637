/*
 * Plays a list of radio stations through one shared ExoPlayer, with the current station tracked by
 * an index into that list. Starting, stepping, toggling and failing all go through startPlayback
 * or the player's play and pause, and then run every registered listener. startPlayback also
 * starts the background play service, records the station as recent, reports its click URL on a
 * separate thread and arms a 15 s retryTask. handleError cancels that task, then moves to the next
 * station or stops.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.golden8k.iptv.car.R;
import com.valterel.util.BgPlayService;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

// Singleton ExoPlayer owner for the radio player.
public final class RadioPlayer {

    public static RadioPlayer instance;

    /**
     * Created lazily under the class lock from the application context, so the instance does not
     * keep the passed Activity.
     */
    public static synchronized RadioPlayer getInstance(Activity activity) {
        if (instance == null) instance = new RadioPlayer(activity.getApplicationContext());
        return instance;
    }

    public final Context context;
    public ExoPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The list is copy-on-write, so a listener may add or remove listeners while notifyListeners
     * is iterating.
     */
    public final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    public ArrayList stations = new ArrayList();
    /**
     * -1 means no station is selected; getCurrentStation returns null for any index outside the
     * list.
     */
    public int index = -1;
    public int errorCount;
    public String nowPlaying = "";

    public RadioPlayer(Context context) {
        this.context = context;
        String version = "";
        // A failed package lookup is ignored, and the user agent is then built with an empty
        // version.
        try { version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName; }
        catch (Exception ignored) {}
        RadioBrowser.userAgent = UrlBuilder.concat("StreamPlayer/", version);
    }

    public StreamInfo getCurrentStation() {
        return (index < 0 || index >= stations.size()) ? null : (StreamInfo) stations.get(index);
    }

    public boolean isPlaying() {
        // Buffering counts as playing. Only an idle or ended state, or playWhenReady off, gives
        // false.
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED;
    }

    public void togglePlayback() {
        if (getCurrentStation() == null) return;
        // With no player, or an idle one, a full start is needed and the error count is reset.
        // Otherwise this only flips playWhenReady, and resuming also restarts the background play
        // service.
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE) {
            errorCount = 0;
            startPlayback();
            return;
        }
        if (player.getPlayWhenReady()) {
            player.pause();
        } else {
            player.play();
            StreamInfo current = getCurrentStation();
            BgPlayService.startPlayback(context, this, current != null ? current.name : "", new RadioTask(this, 1));
        }
        notifyListeners();
    }

    public void shiftStation(int delta) {
        if (stations.isEmpty()) return;
        // Wraps in both directions: with 5 stations, index 0 and delta -1 give (0 - 1 + 5) % 5 =
        // 4, and index -1 with delta 1 gives 0.
        index = (index + delta + stations.size()) % stations.size();
        errorCount = 0;
        startPlayback();
    }

    public void startPlayback() {
        StreamInfo station = getCurrentStation();
        if (station == null) return;
        // The player is built on first use, with music audio attributes and focus handling on, so
        // it gets its listener only once.
        if (player == null) {
            player = new ExoPlayer.Builder(context).build();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(), true);
            player.addListener(new PlayerEventListener2(this));
        }
        nowPlaying = "";
        MediaItem.Builder item = new MediaItem.Builder().setUri(station.source);
        // The HLS MIME type is forced for hd stations and for URLs containing .m3u8 in any letter
        // case.
        if (station.hd || station.source.toLowerCase(Locale.ROOT).contains(".m3u8"))
            item.setMimeType("application/x-mpegURL");
        player.setMediaItem(item.build());
        player.prepare();
        player.setPlayWhenReady(true);
        StreamInfo current = getCurrentStation();
        BgPlayService.startPlayback(context, this, current != null ? current.name : "", new RadioTask(this, 1));
        AppHelper.addRecent(context, station);
        String clickUrl = station.url;
        if (clickUrl != null && !clickUrl.isEmpty()) {
            new Thread(new DispatchRunnable3(clickUrl, 2), "radio-click").start();
        }
        // Removing before posting keeps at most one retryTask pending, so each start gets a fresh
        // 15 s timer.
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, 15_000L);
        notifyListeners();
    }

    public void handleError() {
        handler.removeCallbacks(retryTask);
        StreamInfo station = getCurrentStation();
        if (station == null) return;
        Toast.makeText(context, context.getString(R.string.radio_station_failed, station.name), Toast.LENGTH_SHORT).show();
        // startPlayback does not reset errorCount, so failures in a row add up. The first three
        // each move to the next station, wrapping around, and the fourth stops the player and
        // clears the background service. With a single station, the first error stops.
        if (++errorCount <= 3 && stations.size() > 1) {
            index = (index + 1) % stations.size();
            startPlayback();
        } else {
            if (player != null) {
                player.stop();
                player.setPlayWhenReady(false);
            }
            BgPlayService.clearPlayback(this);
            notifyListeners();
        }
    }

    public void notifyListeners() {
        for (Runnable listener : listeners) listener.run();
    }

    public final RadioTask retryTask = new RadioTask(this, 0);
}
