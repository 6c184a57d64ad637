/*
 * Static pass-through helpers that each apply one setter to an Android PlaybackMetrics,
 * TrackChangeEvent or Notification builder. Only setPlayerName returns the builder for chaining;
 * the others rely on the builder being changed in place. These builders and
 * setForegroundServiceBehavior exist only from API 31, so callers must reach them only on such
 * devices.
 */
package unnamed;

import android.app.Notification;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public abstract class MetricsBuilderHelper {

    public static PlaybackMetrics.Builder setPlayerName(
            PlaybackMetrics.Builder builder) {
        // Always writes the same fixed name, replacing any name set earlier.
        return builder.setPlayerName("AndroidXMedia3");
    }

    public static void setMediaDurationMillis(
            PlaybackMetrics.Builder builder, long mediaDurationMillis) {
        // The value is taken as milliseconds and passed on unchecked.
        builder.setMediaDurationMillis(mediaDurationMillis);
    }

    public static void setStreamType(
            PlaybackMetrics.Builder builder, int streamType) {
        // The int must be one of the platform's stream type constants; no check is made here.
        builder.setStreamType(streamType);
    }

    public static void setForegroundServiceBehavior(
            Notification.Builder builder) {
        // FOREGROUND_SERVICE_IMMEDIATE shows a foreground service's notification at once instead
        // of after the system's short deferral.
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }

    public static void setContainerMimeType(
            TrackChangeEvent.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    public static void setPlaybackType(PlaybackMetrics.Builder builder, int playbackType) {
        // The playback type and, below, the DRM type are passed as the platform's int constants
        // without validation.
        builder.setPlaybackType(playbackType);
    }

    public static void setBitrate(TrackChangeEvent.Builder builder, int bitrate) {
        // TrackChangeEvent takes bitrate in bits per second.
        builder.setBitrate(bitrate);
    }

    public static void setChannelCount(
            TrackChangeEvent.Builder builder, int channelCount) {
        builder.setChannelCount(channelCount);
    }

    public static void setCodecName(TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }

    public static void setSampleMimeType(
            TrackChangeEvent.Builder builder, String samplesMimeType) {
        builder.setSampleMimeType(samplesMimeType);
    }

    public static void setHeight(TrackChangeEvent.Builder builder, int height) {
        // Height here and width below are in pixels.
        builder.setHeight(height);
    }

    public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }

    public static void setWidth(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }
}
