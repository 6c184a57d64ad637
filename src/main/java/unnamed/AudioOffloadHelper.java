/*
 * Both offload callbacks accept a listener and a flag and do nothing with either.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

public abstract class AudioOffloadHelper {

	public static void onOffloadSuspended(ExoPlayer.AudioOffloadListener audioOffloadListener, boolean z) {}

	public static void onOffloadEnabled(ExoPlayer.AudioOffloadListener audioOffloadListener, boolean z) {}
}
