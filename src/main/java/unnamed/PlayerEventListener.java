/*
 * Turns each LibVLC player event into changes on one PlayerActivity: the play/pause icon, loading
 * bar, time labels, seek bar, control visibility, audio focus, retries, quality switching and
 * resume seeks. All state lives in the activity's fields, and the listener keeps only the activity
 * reference. Content type 0 takes its own path for errors, buffering and start-up, keyed on how
 * many variants the current item has. Opening zeroes bufferStart, the total length in whole
 * seconds. LengthChanged, PositionChanged and Playing fill it again. Playing also sets
 * lastTickTime, which the type-0 stall counting in Buffering waits for.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.ArrayDeque;
import java.util.Date;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.AbstractVLCEvent;

/**
 * Runs one branch per event type and then returns. Event types that have no branch are ignored.
 */
public final class PlayerEventListener implements MediaPlayer.EventListener {

    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(AbstractVLCEvent event) {
        PlayerActivity activity = this.activity;
        // Every event is read as a MediaPlayer.Event to get its type, and Buffering also reads the
        // buffer percentage from it.
        int eventType = ((MediaPlayer.Event) event).type;
        // End of media. While a channel change is under way, only the icon changes.
        if (eventType == MediaPlayer.Event.EndReached) {
            activity.castView.setImageResource(R.drawable.player_play);
            if (!activity.changingChannel) {
                // Content type 0 never advances to a next item; it only schedules a check after 3
                // s.
                if (activity.contentType == 0) {
                    activity.scheduleDelayedCheck(3000L);
                    return;
                }
                if (activity.currentItem == null) {
                    return;
                }
                // The length comes from the player first, then from bufferStart in seconds, so
                // bufferStart 2700 gives 2,700,000 ms. A failing getLength leaves 0, which falls
                // through to that fallback.
                long duration = 0L;
                try {
                    duration = activity.mediaPlayer.getLength();
                } catch (Exception ignored) {
                }
                if (duration <= 0L) {
                    long durationSeconds = activity.bufferStart;
                    if (durationSeconds > 0L) {
                        duration = durationSeconds * 1000L;
                    }
                }
                // lastHideTime holds the last position seen in PositionChanged. If it lies more
                // than a minute before the end, the end is treated as premature and checked again
                // after 1 s. With a length of 3,600,000, a last position of 1,200,000 is below
                // 3,540,000 and retries, while 3,580,000 goes on to completion. With no known
                // length or no recorded position, the item counts as finished.
                if (duration > 0L && activity.lastHideTime > 0L && activity.lastHideTime < duration - 60_000L) {
                    activity.scheduleDelayedCheck(1000L);
                    return;
                }
                // Marks the item finished and records it before asking for the next position.
                // showNextEpisode runs only when findItem resolves that position; otherwise
                // playback stays ended.
                activity.durationKnown = true;
                activity.recordHistory();
                int[] next = activity.getNextPlaybackPosition();
                ChannelItem2 nextItem = activity.findItem(next);
                if (nextItem != null) {
                    activity.showNextEpisode(next, nextItem, 5, false);
                    return;
                }
                return;
            }
            return;
        }

        // Playback error, handled only when no channel change is under way.
        if (eventType == MediaPlayer.Event.EncounteredError) {
            activity.castView.setImageResource(R.drawable.player_play);
            if (!activity.changingChannel) {
                // Non-zero content types just retry after 450 ms.
                if (activity.contentType != 0) {
                    activity.scheduleDelayedCheck(450L);
                } else if (activity.currentItem != null && PlayerActivity.hasMultipleVariants(activity.currentItem)) {
                    // For type 0 with several variants, cacheMap counts errors per item id. The
                    // first error stores 1 and retries the same source after 2.5 s. A later error
                    // switches quality, and if switchToNextQuality returns false a check follows
                    // after 4 s. Playing removes the entry, so the count starts over after each
                    // successful start.
                    Object cached = activity.cacheMap.get(Integer.valueOf(activity.currentItem.id));
                    int count = cached != null ? ((Integer) cached).intValue() : 0;
                    if (count > 0) {
                        if (!activity.switchToNextQuality(true)) {
                            activity.scheduleDelayedCheck(4000L);
                        }
                    } else {
                        activity.cacheMap.put(Integer.valueOf(activity.currentItem.id), 1);
                        activity.scheduleDelayedCheck(2500L);
                    }
                } else if (!activity.switchToNextQuality(true)) {
                    // For type 0 with one variant or no current item, the switch is tried at once,
                    // with a check after 4 s if it returns false.
                    activity.scheduleDelayedCheck(4000L);
                }
            }
            return;
        }

        // Stopped: the controls come back only when the bottom bar is hidden and no overlay is
        // attached. The seek bar stays disabled until the next Playing event enables it.
        if (eventType == MediaPlayer.Event.Stopped) {
            activity.loadingBar2.setVisibility(View.GONE);
            boolean controlsVisible = activity.bottomBar2.getVisibility() == View.VISIBLE;
            if (!controlsVisible && !activity.isOverlayAttached()) {
                activity.setControlsVisibility(View.VISIBLE);
            }
            activity.castView.setImageResource(R.drawable.player_play);
            activity.seekBar.setEnabled(false);
            activity.tryEnterPip();
            return;
        }

        if (eventType == MediaPlayer.Event.PositionChanged) {
            // For non-zero content types, the current position in ms is kept in lastHideTime,
            // which EndReached and Buffering compare against.
            if (activity.contentType != 0) {
                try {
                    long position = activity.mediaPlayer.getTime();
                    if (position > 0L) {
                        activity.lastHideTime = position;
                        // Once the position comes within 20 s of lastPositionSampleMs, that value
                        // is cleared to -1 so this runs once. A set isHidden is also cleared and
                        // its autoHideTask cancelled. For example, 590,000 against 600,000 differs
                        // by 10,000 and clears it.
                        if (activity.lastPositionSampleMs >= 0L && Math.abs(position - activity.lastPositionSampleMs) <= 20_000L) {
                            activity.lastPositionSampleMs = -1L;
                            if (activity.isHidden) {
                                activity.isHidden = false;
                                activity.mainHandler2.removeCallbacks(activity.autoHideTask);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // Fills in the total length only while it is unknown, converting ms to whole seconds;
            // LengthChanged overwrites it in any case. An hour or more prints as H:MM:SS, so 3725
            // s gives 1:02:05. Shorter lengths print as MM:SS, so 125 s gives 02:05.
            if (activity.bufferStart <= 0L) {
                try {
                    long length = activity.mediaPlayer.getLength();
                    if (length > 0L) {
                        activity.bufferStart = length / 1000L;
                        if (activity.bufferStart >= 3600L) {
                            activity.clockText.setText(String.format("%d:%02d:%02d",
                                    activity.bufferStart / 3600L,
                                    (activity.bufferStart % 3600L) / 60L,
                                    activity.bufferStart % 60L));
                        } else {
                            activity.clockText.setText(String.format("%02d:%02d",
                                    activity.bufferStart / 60L,
                                    activity.bufferStart % 60L));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // The rest only updates the on-screen controls, so it is skipped while they are
            // hidden.
            if (activity.controlsContainer.getVisibility() != View.VISIBLE) {
                return;
            }
            // Shows the wall-clock time, not the playback time.
            activity.clockView.setText(activity.timeFormat.format(new Date(System.currentTimeMillis())));
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                // Hide the controls once playback has advanced 8 s past the recorded mark
                if (activity.bufferEnd < activity.mediaPlayer.getTime()) {
                    // A bufferEnd of 0 means no mark yet, so the first playing tick only stores
                    // the current time. With a stored mark of 30,000, the controls go at the first
                    // tick past 38,000.
                    if (activity.bufferEnd == 0L) {
                        activity.bufferEnd = activity.mediaPlayer.getTime();
                    } else if (activity.bufferEnd + 8000L < activity.mediaPlayer.getTime()) {
                        activity.setControlsVisibility(View.GONE);
                        return;
                    }
                }
                // The position label and seek bar are updated only while hasSubtitles is false.
                if (!activity.hasSubtitles) {
                    long elapsedSeconds = activity.mediaPlayer.getTime() / 1000L;
                    if (elapsedSeconds >= 3600L) {
                        activity.positionLabel.setText(String.format("%d:%02d:%02d",
                                elapsedSeconds / 3600L,
                                (elapsedSeconds % 3600L) / 60L,
                                elapsedSeconds % 60L));
                    } else {
                        activity.positionLabel.setText(String.format("%02d:%02d",
                                elapsedSeconds / 60L,
                                elapsedSeconds % 60L));
                    }
                    if (activity.bufferStart > 0L) {
                        // The seek bar works in percent of the total, so 90 s of an 1800 s item
                        // gives 5. The bufferStart check avoids dividing by zero before the length
                        // is known.
                        activity.seekBar.setProgress((int) (elapsedSeconds * 100L / activity.bufferStart));
                    }
                }
            }
            return;
        }

        // A length update always replaces the stored total and its label, with the same seconds
        // conversion and formats as above.
        if (eventType == MediaPlayer.Event.LengthChanged) {
            try {
                long contentLength = activity.mediaPlayer.getLength();
                if (contentLength > 0L) {
                    activity.bufferStart = contentLength / 1000L;
                    if (activity.bufferStart >= 3600L) {
                        activity.clockText.setText(String.format("%d:%02d:%02d",
                                activity.bufferStart / 3600L,
                                (activity.bufferStart % 3600L) / 60L,
                                activity.bufferStart % 60L));
                    } else {
                        activity.clockText.setText(String.format("%02d:%02d",
                                activity.bufferStart / 60L,
                                activity.bufferStart % 60L));
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }

        // A change in video output reapplies the scaling mode.
        if (eventType == MediaPlayer.Event.Vout) {
            activity.applyVideoScale();
            return;
        }

        // When an elementary stream is added or removed, the quality button and scaling are
        // refreshed.
        if (eventType == MediaPlayer.Event.ESAdded || eventType == MediaPlayer.Event.ESDeleted) {
            activity.updateQualityButton();
            activity.applyVideoScale();
            return;
        }

        // Opening resets the labels, seek bar and hasSubtitles for the new media. It zeroes
        // bufferStart so that the following events fill in the new length. The icon shows pause
        // while the media loads.
        if (eventType == MediaPlayer.Event.Opening) {
            activity.loadingBar2.setVisibility(View.VISIBLE);
            activity.positionLabel.setText("00:00");
            activity.clockText.setText("00:00");
            activity.seekBar.setProgress(0);
            activity.hasSubtitles = Boolean.FALSE;
            activity.bufferStart = 0L;
            activity.castView.setImageResource(R.drawable.player_pause);
            return;
        }

        if (eventType == MediaPlayer.Event.Buffering) {
            // Buffer fill in percent, where 100 means fully buffered.
            float bufferPercent = ((MediaPlayer.Event) event).getBuffering();
            if (activity.contentType == 0) {
                // Stalls count only after Playing has set lastTickTime, and only when several
                // sources exist.
                if (activity.lastTickTime != 0L && PlayerActivity.hasMultipleVariants(activity.currentItem)) {
                    long now = SystemClock.elapsedRealtime();
                    // A drop below 100% starts a stall. stalling stays true until a full buffer
                    // clears it below, so one stall is counted once however many Buffering events
                    // it fires.
                    if (bufferPercent < 100.0f) {
                        if (activity.stalling) {
                            return;
                        }
                        activity.stalling = true;
                        activity.lastStallMs = now;
                        ArrayDeque<Long> stalls = activity.navigationStack;
                        stalls.addLast(Long.valueOf(now));
                        // navigationStack keeps only the stall times of the last 60 s. With stalls
                        // at 0, 25 s and 50 s, the third one passes the size check. The switch
                        // also needs at least 10 s since the last Playing event.
                        while (!stalls.isEmpty() && now - stalls.peekFirst().longValue() > 60_000L) {
                            stalls.pollFirst();
                        }
                        // Repeated stalls in auto mode switch to another source
                        if ("auto".equals(PlayerActivity.getPreferredQuality()) && stalls.size() >= 3
                                && now - activity.lastTickTime >= 10_000L) {
                            activity.switchToNextQuality(false);
                        }
                        return;
                    }
                    activity.stalling = false;
                }
                return;
            }
            // For other content types with a current item, a full buffer ends the current stall
            // episode by clearing isRecentVisible.
            if (activity.currentItem != null) {
                if (bufferPercent >= 100.0f) {
                    activity.isRecentVisible = false;
                } else {
                    // A stall is counted once per episode, only when isHidden, lastInteractionTime
                    // and lastPositionSampleMs are all unset, and only after the last position has
                    // reached 5 s.
                    boolean hasSeekPosition = activity.isHidden || activity.lastInteractionTime >= 0 || activity.lastPositionSampleMs >= 0;
                    if (!activity.isRecentVisible && !hasSeekPosition && activity.lastHideTime >= 5000L) {
                        activity.isRecentVisible = true;
                        activity.recentTime = 0L;
                        long now = SystemClock.elapsedRealtime();
                        // navigationStack2 keeps the counted stall times of the last 180 s. Two
                        // such stalls, with network mode off and net_mode set to auto or absent,
                        // turn on net_weak_auto. The list is then emptied so the next pair starts
                        // fresh, a toast is shown and a check follows after 300 ms. Without
                        // preferences, nothing is switched.
                        ArrayDeque<Long> history = activity.navigationStack2;
                        history.addLast(Long.valueOf(now));
                        while (!history.isEmpty() && now - history.peekFirst().longValue() > 180_000L) {
                            history.pollFirst();
                        }
                        if (history.size() >= 2 && !PlayerActivity.isNetworkModeOn()) {
                            SharedPreferences prefs = AppState.prefs;
                            if (prefs != null && "auto".equals(prefs.getString("net_mode", "auto"))) {
                                AppState.prefs.edit().putBoolean("net_weak_auto", true).apply();
                                history.clear();
                                Toast.makeText(activity, activity.getString(R.string.weaknet_enabled), Toast.LENGTH_LONG).show();
                                activity.scheduleDelayedCheck(300L);
                            }
                        }
                    }
                }
            }
            // The loading bar appears during partial buffering unless isAnimating is set. A full
            // buffer clears isAnimating and isHidden, cancels autoHideTask and hides the bar.
            if (bufferPercent < 100.0f) {
                if (!activity.isAnimating) {
                    activity.loadingBar2.setVisibility(View.VISIBLE);
                }
            } else {
                activity.isAnimating = false;
                if (activity.isHidden) {
                    activity.isHidden = false;
                    activity.mainHandler2.removeCallbacks(activity.autoHideTask);
                }
                activity.loadingBar2.setVisibility(View.GONE);
            }
            return;
        }

        // Playing: audio focus comes first. Any exception while requesting it is swallowed, and
        // playback carries on.
        if (eventType == MediaPlayer.Event.Playing) {
            AudioManager audioManager = activity.audioManager;
            if (audioManager != null) {
                try {
                    AudioFocusListener focusListener = activity.audioFocusListenerRef;
                    // From API 26, the AudioFocusRequest is built once, with media usage and movie
                    // content type, and cached in the activity for later starts. Older versions
                    // use the stream-based request for music with full gain.
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (activity.focusRequest == null) {
                            PlatformHelpers.noOp();
                            activity.focusRequest = PlatformHelpers.newAudioFocusRequestBuilder()
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                                    .setOnAudioFocusChangeListener(focusListener).build();
                        }
                        PlatformHelpers.requestAudioFocus(activity.audioManager, (AudioFocusRequest) activity.focusRequest);
                    } else {
                        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                } catch (Exception ignored) {
                }
            }
            activity.applyVideoScale();
            activity.tryEnterPip();
            // Content type 0: lastTickTime and lastSeekTime mark this start, and lastTickTime is
            // what lets Buffering count stalls. Removing the item's error count sends its next
            // error back to the first-retry path. lastStallMs and firstPlayMs are set only if they
            // are still 0.
            if (activity.contentType == 0) {
                long now = SystemClock.elapsedRealtime();
                activity.lastTickTime = now;
                activity.lastSeekTime = now;
                activity.lastSyncTime = -1L;
                activity.isActive = false;
                ChannelItem2 channel = activity.currentItem;
                if (channel != null) {
                    activity.cacheMap.remove(Integer.valueOf(channel.id));
                }
                if (activity.lastStallMs == 0L) {
                    activity.lastStallMs = now;
                }
                if (activity.firstPlayMs == 0L) {
                    activity.firstPlayMs = now;
                }
                // Every callback and message on delayHandler2 is removed first. Then, for items
                // with several variants, uiTask is posted 1 s later. qualityHintShown is static,
                // so the hint toast appears once per process.
                Handler qualityHandler = activity.delayHandler2;
                qualityHandler.removeCallbacksAndMessages(null);
                if (PlayerActivity.hasMultipleVariants(activity.currentItem)) {
                    qualityHandler.postDelayed(activity.uiTask, 1000L);
                    if (!PlayerActivity.qualityHintShown) {
                        PlayerActivity.qualityHintShown = true;
                        Toast.makeText(activity, activity.getString(R.string.quality_hint), Toast.LENGTH_LONG).show();
                    }
                }
                activity.updateQualityButton();
            } else {
                // For other content types, the watchdog is removed before it is posted again 2 s
                // later, so only one stays pending. recentStartTime and frameIndex go to -1, and
                // frameTime is set to now.
                Handler watchdogHandler = activity.delayHandler;
                PlaybackWatchdog watchdog = activity.watchdog;
                watchdogHandler.removeCallbacks(watchdog);
                activity.recentStartTime = -1L;
                activity.frameIndex = -1;
                activity.frameTime = SystemClock.elapsedRealtime();
                if (activity.contentType != 0) {
                    watchdogHandler.postDelayed(watchdog, 2000L);
                }
            }
            // A saved position is applied only for non-zero content types, and only when
            // resumeChannelId matches the playing item's id. Both values are cleared afterwards,
            // so a later Playing event, for example after a pause, does not seek again.
            long pendingSeek = activity.lastPositionMs;
            if (pendingSeek > 0L && activity.contentType != 0) {
                ChannelItem2 item = activity.currentItem;
                if (item != null && activity.resumeChannelId == item.id) {
                    MediaPlayer player = activity.mediaPlayer;
                    if (player != null) {
                        try {
                            player.setTime(pendingSeek);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            activity.lastPositionMs = 0L;
            activity.resumeChannelId = -1;
            activity.loadingBar2.setVisibility(View.GONE);
            if (activity.isHidden) {
                activity.isHidden = false;
                activity.mainHandler2.removeCallbacks(activity.autoHideTask);
            }
            View startOverlay = activity.overlayView2;
            if (startOverlay != null) {
                startOverlay.setVisibility(View.GONE);
            }
            activity.castView.setImageResource(R.drawable.player_pause);
            activity.seekBar.setEnabled(true);
            // bufferStart is read again from the player in whole seconds and drives the total
            // label below.
            activity.bufferStart = activity.mediaPlayer.getLength() / 1000L;
            // retryCount starts over after each successful start.
            activity.retryCount = 0;
            activity.onPlaybackStarted();
            if (activity.contentType == 0) {
                // Content type 0 also posts a PlayerTickTask of kind 1 after 2,700,000 ms, which
                // is 45 minutes, and keeps it in hideRunnable.
                PlayerTickTask idleTask = activity.hideRunnable = new PlayerTickTask(activity, 1);
                activity.progressHandler.postDelayed(idleTask, 2_700_000L);
            }
            long durationSeconds = activity.bufferStart;
            if (durationSeconds >= 3600L) {
                activity.clockText.setText(String.format("%d:%02d:%02d",
                        durationSeconds / 3600L,
                        (activity.bufferStart % 3600L) / 60L,
                        activity.bufferStart % 60L));
            } else {
                activity.clockText.setText(String.format("%02d:%02d",
                        durationSeconds / 60L,
                        activity.bufferStart % 60L));
            }
            activity.lastPositionMs = 0L;
            long resumePosition = activity.pendingResumePosition;
            // -1 means no resume. The field is cleared before seekTo so the resume runs once.
            if (resumePosition >= 0L) {
                activity.pendingResumePosition = -1L;
                activity.seekTo(resumePosition);
            }
            return;
        }

        // Paused only tries picture-in-picture and swaps the icon back to play.
        if (eventType == MediaPlayer.Event.Paused) {
            activity.tryEnterPip();
            activity.castView.setImageResource(R.drawable.player_play);
        }
    }
}
