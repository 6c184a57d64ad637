/*
 * Polls a seek until playback moves, posting the same instance back to mainHandler2 once a second.
 * lastPosition and loadingFlag are one-element arrays shared with the creator, so the last sampled
 * time and whether the toast was shown persist across ticks. A newer seek changes pa.lastNavTime,
 * which ends an older chain at its next tick. The restart count lives in pa.pauseCount, so it is
 * kept across watchdog instances.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

/** Post-seek watchdog, run once per second while {@code seekToken} is still the activity's
 *  current one. Stops once the position moves by more than 300 ms; shows a "still loading"
 *  toast after 12 s; after 45 s restarts playback, at most three times, then gives up with
 *  a "seek failed" toast. */
public final class SeekWatchdog implements Runnable {
    public final PlayerActivity activity;
    public final long seekToken;
    public final long[] lastPosition;
    public final long startTime;
    public final boolean[] loadingFlag;
    public final long startPosition;

    public SeekWatchdog(PlayerActivity activity, long seekToken, long[] lastPosition, long startTime, boolean[] loadingFlag, long startPosition) {
        this.activity = activity;
        this.seekToken = seekToken;
        this.lastPosition = lastPosition;
        this.startTime = startTime;
        this.loadingFlag = loadingFlag;
        this.startPosition = startPosition;
    }

    @Override
    public final void run() {
        PlayerActivity pa = this.activity;
        // A token mismatch ends the chain silently, and nothing is posted again.
        if (this.seekToken == pa.lastNavTime) {
            long currentTime;
            try {
                currentTime = pa.mediaPlayer.getTime();
            } catch (Exception e) {
                // A failure reading the player time also ends the chain, without a retry.
                return;
            }
            // A negative stored value means no sample has been taken yet. For example, samples of
            // 10,000 then 10,450 differ by 450 ms, so playback counts as moving and polling stops.
            if (this.lastPosition[0] >= 0 && Math.abs(currentTime - this.lastPosition[0]) > 300) {
                return;
            }
            this.lastPosition[0] = currentTime;
            long elapsed = SystemClock.elapsedRealtime() - this.startTime;
            if (!this.loadingFlag[0] && elapsed >= 12000) {
                this.loadingFlag[0] = true;
                Toast.makeText(pa, pa.getString(R.string.seek_still_loading), Toast.LENGTH_LONG).show();
            }
            Handler h = pa.mainHandler2;
            if (elapsed >= 45000) {
                String url = pa.currentUrl;
                if (url != null) {
                    if (pa.mediaPlayer == null || pa.vlcInstance == null) return;
                    // The counter is incremented before the test, so counts 1 to 3 restart
                    // playback and the fourth timeout shows the failure toast instead.
                    pa.pauseCount++;
                    if (pa.pauseCount <= 3) {
                        long dur = pa.lastNavTime;
                        pa.stopPlayback3();
                        // Restarts after 1.5 s from startPosition, passing along the current token
                        // read just before the stop.
                        h.postDelayed(new PlaybackRunnable(pa, dur, url, this.startPosition), 1500);
                        return;
                    }
                    if (pa.loadingBar2 != null) pa.loadingBar2.setVisibility(View.GONE);
                    Toast.makeText(pa, pa.getString(R.string.seek_failed), Toast.LENGTH_SHORT).show();
                }
                // With no current URL, the chain ends without restarting or showing anything.
                return;
            }
            h.postDelayed(this, 1000);
        }
    }
}
