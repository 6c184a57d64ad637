/*
 * Supplies a start bitrate figure without consulting bandwidth history.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

public abstract class BandwidthHelper {
    public static long getInitialBitrate(BandwidthMeter bandwidthMeter) {
        // The meter argument is never read; every call returns Long.MIN_VALUE + 1.
        return -9223372036854775807L;
    }
}
