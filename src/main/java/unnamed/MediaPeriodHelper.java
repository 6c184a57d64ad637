/*
 * Fixed answers for MediaPeriod queries: an empty stream-key list, a release that does nothing,
 * and Long.MIN_VALUE as the seek position, whatever the inputs.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

public abstract class MediaPeriodHelper {
    public static List getStreamKeys(MediaPeriod mediaPeriod, List list) {
        return Collections.emptyList();
    }

    public static void releasePeriod(MediaPeriod mediaPeriod) {
    }

    public static long getAdjustedSeekPositionUs(MediaPeriod mediaPeriod, long j) {
        return Long.MIN_VALUE;
    }
}
