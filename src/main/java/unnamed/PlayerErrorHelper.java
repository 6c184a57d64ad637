/*
 * Returns the player's current playback error, or null while there is none.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

public abstract class PlayerErrorHelper {

	public static PlaybackException getPlayerError(ExoPlayer exoPlayer) {
		return exoPlayer.getPlayerError();
	}
}
