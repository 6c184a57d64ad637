/*
 * Each instance holds a PlayerActivity and an id, and run works entirely through that activity's
 * public fields and methods: timing marks, counters, the current item and its handlers. A branch
 * keeps its loop going by reposting this same instance, so returning before the repost ends that
 * loop. Branches 0, 1 and the default always repost, while branches 2 and 3 can stop. Branch 1
 * hands its network check to TaskRunner2 on a new thread, so the posting handler never waits on
 * the request.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

import org.videolan.libvlc.MediaPlayer;

// Periodic player checks; the task id selects which one runs and reschedules itself.
public final class PlayerTickTask implements Runnable {

    public final int taskId;
    public final PlayerActivity activity;

    public PlayerTickTask(final PlayerActivity activity, final int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final PlayerActivity activity = this.activity;
        // The task id picks the check and its schedule. 0 runs every 15 s on controlsHandler, 1
        // every 45 min on progressHandler, 2 every second on delayHandler2, and 3 every 100 ms on
        // autoHideHandler. Any other id runs every second on handler.
        switch (this.taskId) {
            case 0:
                try {
                    // Branch 0 acts only on content that is not live (contentType other than 0)
                    // while it plays, and only while lastInteractionTime is negative.
                    if (activity.currentItem != null && activity.contentType != 0) {
                        final MediaPlayer mediaPlayer = activity.mediaPlayer;
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            if (activity.lastInteractionTime < 0L) {
                                // History is recorded only when the current item and episode match
                                // lastPlayedId and lastEpisodeId and playback is past 5 s.
                                if (activity.currentItem.id == activity.lastPlayedId && activity.contentType == activity.lastEpisodeId && activity.getPlaybackPosition() > 5000L) {
                                    activity.recordHistory();
                                    if (!activity.isRecentVisible) {
                                        final SharedPreferences prefs = AppState.prefs;
                                        if (prefs != null && prefs.getBoolean("net_weak_auto", false)) {
                                            // While net_weak_auto is on and the recent view is
                                            // hidden, each tick adds 15 s. After 80 such ticks
                                            // (1,200,000 ms) the preference is turned off and the
                                            // counter is reset.
                                            activity.recentTime += 15000L;
                                            if (activity.recentTime >= 1200000L) {
                                                AppState.prefs.edit().putBoolean("net_weak_auto", false).apply();
                                                activity.recentTime = 0L;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception ex) {}
                // Any exception above is swallowed, so the 15 s loop keeps going.
                activity.controlsHandler.postDelayed((Runnable)this, 15000L);
                return;
            case 1:
                final MediaPlayer mediaPlayer2 = activity.mediaPlayer;
                if (mediaPlayer2 != null && mediaPlayer2.isPlaying() && activity.contentType == 0) {
                    new Thread(new TaskRunner2(this, 24)).start();
                }
                activity.progressHandler.postDelayed((Runnable)this, 2700000L);
                return;
            case 3:
                Pattern pattern = PlayerActivity.episodePattern;
                if (activity.isOverlayAttached()) {
                    // Counts down one step per 100 ms. A count of 50 reaches zero after about 5 s,
                    // which applies the selected track instead of reposting. When the overlay is
                    // detached the loop simply stops.
                    if (--activity.nextEpTicks <= 0) {
                        activity.applySelectedTrack();
                    }
                    else {
                        activity.updateNextEpisodeLabel();
                        activity.autoHideHandler.postDelayed((Runnable)this, 100L);
                    }
                }
                return;
            case 2:
                // Returns without reposting, which ends this loop, when there is no player, the
                // content is not live, or the current item has no alternative variants.
                if (activity.mediaPlayer == null || activity.contentType != 0 || !PlayerActivity.hasMultipleVariants(activity.currentItem)) {
                    return;
                }
                final long currentTimeMillis = SystemClock.elapsedRealtime();
                final View bottomBar2 = activity.bottomBar2;
                final boolean b = bottomBar2 != null && bottomBar2.getVisibility() == View.VISIBLE;
                if (!activity.isOverlayVisible && !b) {
                    if (activity.lastTickTime > 0L) {
                        long currentTime = -1L;
                        try {
                            // If getTime throws, currentTime stays -1, so this tick normally
                            // counts as no progress.
                            currentTime = activity.mediaPlayer.getTime();
                        }
                        catch (Exception ex2) {}
                        // lastSyncTime keeps the furthest playback time seen, and lastSeekTime
                        // records when it last advanced. isActive is set only on an advance after
                        // an earlier positive time.
                        if (currentTime > activity.lastSyncTime) {
                            if (activity.lastSyncTime > 0L) {
                                activity.isActive = true;
                            }
                            activity.lastSyncTime = currentTime;
                            activity.lastSeekTime = currentTimeMillis;
                        }

                        // A stall needs auto quality, no advance for 6 s, and lastTickTime at
                        // least 10 s old. Example: a last advance at 100,000 ms with now at
                        // 106,000 ms qualifies. A successful switch returns without reposting.
                        if ("auto".equals(PlayerActivity.getPreferredQuality()) && activity.isActive && currentTimeMillis - activity.lastSeekTime >= 6000L && currentTimeMillis - activity.lastTickTime >= 10000L) {
                            activity.lastStallMs = currentTimeMillis;
                            if (activity.switchToNextQuality(false)) {
                                return;
                            }
                        }

                        // Once more than 60 s have passed since lastTickTime, failedTracks is
                        // reset to hold only the current stream's id.
                        if (currentTimeMillis - activity.lastTickTime > 60000L && activity.currentStream != null) {
                            activity.failedTracks.clear();
                            activity.failedTracks.add(activity.currentStream.id);
                        }

                        // After 10 minutes with no stall, and 10 minutes since the last step, the
                        // saved automatic rank drops by one toward the display scale mode.
                        // Example: a stored rank of 3 with mode 1 saves 2. A missing rank (-1)
                        // falls back to the mode, so nothing is saved.
                        if (currentTimeMillis - activity.lastStallMs >= 600000L && currentTimeMillis - activity.firstPlayMs >= 600000L) {
                            activity.firstPlayMs = currentTimeMillis;
                            final int currentRank = AppState.prefs != null ? AppState.prefs.getInt("q_auto_rank", -1) : -1;
                            final int currentAutoQualityRank = Math.max(activity.getDisplayScaleMode(), (currentRank < 0) ? activity.getDisplayScaleMode() : currentRank);
                            if (currentAutoQualityRank > activity.getDisplayScaleMode()) {
                                PlayerActivity.saveAutoQualityRank(currentAutoQualityRank - 1);
                            }
                        }
                    }
                }
                activity.delayHandler2.postDelayed((Runnable)this, 1000L);
                return;
            default:
                // Reposting before any check keeps this once-a-second loop alive through every
                // early return below.
                activity.handler.postDelayed((Runnable)this, 1000L);
                // The skip-intro button is hidden unless contentType is 2 with a current item and
                // category, and the activity is neither finishing nor in picture-in-picture.
                if (activity.contentType != 2 || activity.currentItem == null || activity.currentCategory2 == null || activity.isFinishing() || activity.isInPipMode()) {
                    activity.showSkipIntro(false);
                    return;
                }
                final long playbackPosition;
                final long n;
                try {
                    playbackPosition = activity.getPlaybackPosition();
                    n = (activity.mediaPlayer != null) ? activity.mediaPlayer.getLength() : 0L;
                }
                catch (Exception ex3) {
                    return;
                }
                final boolean b2 = activity.bottomBar2.getVisibility() != View.VISIBLE && !activity.isDetailsOpen() && activity.isPlaying();
                // When pendingChannelId is this item and a target is set, the target plus the time
                // since lastTickMs predicts the position. Within 20 s, a position more than 8 s
                // off, and between 10 s and 6 min, is passed to introPosition for the category
                // type. After 20 s the target is dropped. Example: a target of 60,000 with 8,000
                // ms elapsed predicts 68,000, so a position of 95,000 is recorded.
                if (activity.pendingChannelId == activity.currentItem.id && activity.pendingSeekTarget > 0L) {
                    final long n2 = SystemClock.elapsedRealtime() - activity.lastTickMs;
                    if (n2 > 20000L) {
                        activity.pendingSeekTarget = -1L;
                    }
                    else if (Math.abs(playbackPosition - (activity.pendingSeekTarget + n2)) > 8000L && playbackPosition > 10000L && playbackPosition < 360000L) {
                        PlayerActivity.introPosition(activity.currentCategory2.type, playbackPosition);
                        activity.pendingSeekTarget = -1L;
                    }
                }
                // The button shows until 3 s before the stored intro position, or until 150 s when
                // the -1 query returns nothing positive. Example: a stored 90,000 hides it after
                // 87,000.
                final long skipIntroThreshold = PlayerActivity.introPosition(activity.currentCategory2.type, -1L);
                final long skipIntroThresh = (skipIntroThreshold > 0L) ? (skipIntroThreshold - 3000L) : 150000L;
                // The button also needs a position past 3 s, a pendingChannelId that is not this
                // item, and a length that is unknown or over 5 minutes.
                activity.showSkipIntro(b2 && activity.pendingChannelId != activity.currentItem.id && playbackPosition > 3000L && playbackPosition < skipIntroThresh && (n <= 0L || n > 300000L));
                if (b2 && n > 300000L && playbackPosition > 0L) {
                    final long nextEpWindow = n - playbackPosition;
                    // The next-episode prompt fires once per item, tracked in lastChannelNumber,
                    // when 3 to 30 s remain. Example: a length of 2,400,000 with position
                    // 2,380,000 leaves 20,000, so the prompt shows.
                    if (nextEpWindow <= 30000L && nextEpWindow > 3000L && activity.lastChannelNumber != activity.currentItem.id && !activity.isOverlayAttached()) {
                        activity.lastChannelNumber = activity.currentItem.id;
                        final int[] nextPos = activity.getNextPlaybackPosition();
                        final ChannelItem2 nextItem = activity.findItem(nextPos);
                        if (nextItem != null) {
                            activity.showNextEpisode(nextPos, nextItem, 10, true);
                        }
                    }
                }
        }
    }
}
