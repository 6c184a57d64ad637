/*
 * Runs the given task at once on the calling thread, ignoring the adapter, and reports no buffer
 * listener for any adapter.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

public abstract class MediaCodecHelper {

	public static void runOnAdapter(MediaCodecAdapter mediaCodecAdapter, Runnable runnable) {
		runnable.run();
	}

	public static boolean hasBufferListener(MediaCodecAdapter mediaCodecAdapter, MediaCodecAdapter.OnBufferAvailableListener onBufferAvailableListener) {
		return false;
	}
}
