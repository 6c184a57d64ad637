/*
 * Drives YtPlayerActivity from player events. On the first ready state it writes the current video
 * to the head of a history list in shared preferences. On end it saves progress and closes. On
 * error it may restart with progressive streams instead of HLS. The activity's finished, usingHls
 * and forceProgressive flags decide which branch runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.golden8k.iptv.car.R;
import com.valterel.yt.YtPlayerActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public final class YtPlayerListener implements Player.Listener {
        public final YtPlayerActivity activity;

    public YtPlayerListener(YtPlayerActivity activity) {
                this.activity = activity;
            }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY) {
                activity.loadingView.setVisibility(View.GONE);
                // finished makes the history write happen once per activity, even when the player
                // becomes ready again after buffering or seeking.
                if (!activity.finished) {
                    activity.finished = true;
                    VideoInfo info = activity.videoItem;
                    ArrayList<VideoInfo> old = CatalogUtil.loadYoutubeHistory(activity);
                    JSONArray array = new JSONArray();
                    // The current video comes first, followed by stored entries in their order,
                    // skipping any with the same url. Example: stored [B, A, C] while playing A
                    // gives [A, B, C].
                    array.put(info.toJson());
                    for (VideoInfo prev : old) {
                        // The limit is checked before adding, so the saved list never holds more
                        // than 80 entries.
                        if (array.length() >= 80) break;
                        if (!prev.url.equals(info.url)) array.put(prev.toJson());
                    }
                    // The whole list is rewritten under "list" in "yt_history"; apply persists it
                    // asynchronously.
                    activity.getSharedPreferences("yt_history", Context.MODE_PRIVATE).edit()
                            .putString("list", array.toString()).apply();
                }
            } else if (playbackState == Player.STATE_ENDED) {
                activity.saveProgress(true);
                activity.finish();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Falls back only while on HLS and not yet forced progressive, and only if a muxed
            // url, or both a video and an audio url, can be picked. Since forceProgressive is set
            // on the first fallback, a later error shows the failure message.
            if (activity.usingHls && !activity.forceProgressive && activity.videoInfo != null && (activity.pickVideoUrl(activity.videoInfo.optJSONArray("muxed")) != null || (activity.pickVideoUrl(activity.videoInfo.optJSONArray("video")) != null && YtPlayerActivity.pickBestAudioUrl(activity.videoInfo.optJSONArray("audio")) != null))) {
                activity.forceProgressive = true;
                // The position is taken before the player is released and clamped to at least 0;
                // with no player the earlier resume position is kept.
                activity.resumePosition = activity.player != null ? Math.max(0L, activity.player.getCurrentPosition()) : activity.resumePosition;
                activity.releasePlayer();
                activity.startPlayback();
            } else {
                activity.showError(R.string.yt_video_failed);
            }
        }

}
