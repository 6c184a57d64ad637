/*
 * Reacts to media3 player events for RadioActivity, reading and writing its fields directly.
 * Events update the buffering indicator, the play/pause icon and the now-playing text. Player
 * errors are passed to the activity's onStationFailed.
 */
package unnamed;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.golden8k.iptv.car.R;
import com.valterel.code.RadioActivity;

public final class RadioPlayerListener implements Player.Listener {
        public final RadioActivity activity;

    public RadioPlayerListener(RadioActivity activity) {
                this.activity = activity;
            }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY) {
                // Once ready, the pending station timeout is cancelled and failureCount goes back
                // to 0, so earlier failures do not count against a station that has started.
                activity.mainHandler.removeCallbacks(activity.stationTimeout);
                activity.playerBufferView.setVisibility(View.GONE);
                activity.failureCount = 0;
            } else if (playbackState == Player.STATE_BUFFERING) {
                // Other states, such as idle or ended, leave the buffering view as it is.
                activity.playerBufferView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            activity.playButton.setImageResource(isPlaying ? R.drawable.ic_radio_pause : R.drawable.ic_radio_play);
        }

        @Override
        public void onMediaMetadataChanged(androidx.media3.common.MediaMetadata mediaMetadata) {
            // title wins; displayTitle is used only when title is null.
            CharSequence title = mediaMetadata.title != null ? mediaMetadata.title : mediaMetadata.displayTitle;
            // Text of one character or less after trimming is ignored, and the old text stays; for
            // example " - " trims to "-" and is skipped.
            if (title != null && title.toString().trim().length() > 1) {
                activity.playerInfoText.setText(title.toString().trim());
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            activity.onStationFailed();
        }

}
