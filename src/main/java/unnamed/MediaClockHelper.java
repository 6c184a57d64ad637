/*
 * Reports every MediaClock as not advancing; the clock argument is never read.
 */
package unnamed;

import androidx.media3.exoplayer.MediaClock;

public abstract class MediaClockHelper {

	public static boolean isAdvancing(MediaClock mediaClock) {
		return false;
	}
}
