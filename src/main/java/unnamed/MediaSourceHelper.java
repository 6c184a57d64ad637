/*
 * Static helpers over a MediaSource. prepareSource2 forwards preparation using the bandwidth
 * meter's transfer listener, and the rest return fixed values or throw. Whatever source is passed,
 * getTimeline gives null, isLive gives true and matchesItem gives false, and skipUpdate does
 * nothing.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public abstract class MediaSourceHelper {
    public static void prepareSource2(MediaSource mediaSource, MediaSource.MediaSourceCaller mediaSourceCaller, PlayerId playerId, BandwidthMeter bandwidthMeter) {
        // The transfer listener comes from bandwidthMeter, so a null meter throws
        // NullPointerException before the source is touched.
        mediaSource.prepareSource(mediaSourceCaller, bandwidthMeter.getTransferListener(), playerId);
    }

    public static Timeline getTimeline(MediaSource mediaSource) {
        return null;
    }

    public static boolean isLive(MediaSource mediaSource) {
        return true;
    }

    public static void prepareSource(MediaSource mediaSource, MediaSource.MediaSourceCaller caller, TransferListener mediaTransferListener, PlayerId playerId) {
        // This overload always throws IllegalStateException; prepareSource2 is the variant that
        // reaches the source.
        throw new IllegalStateException("prepareSource(MediaSourceCaller, TransferListener, PlayerId) not implemented");
    }

    public static void skipUpdate(MediaSource mediaSource, MediaItem item) {
    }

    public static boolean matchesItem(MediaSource mediaSource, MediaItem mediaItem) {
        return false;
    }
}
