/*
 * Static methods named after media3 Player.Listener callbacks. Each takes a listener plus that
 * callback's arguments and does nothing with any of them. None reads its listener, so passing null
 * or any implementation is harmless. They return nothing and touch no state, so the order and
 * number of calls has no effect.
 */
package unnamed;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

public abstract class PlayerListenerEvents {
    public static void onAudioAttributesChanged(Player.Listener listener, AudioAttributes audioAttributes) {
    }

    public static void onAudioSessionIdChanged(Player.Listener listener, int i) {
    }

    public static void onAvailableCommandsChanged(Player.Listener listener, Player.Commands commands) {
    }

    public static void onCues(Player.Listener listener, CueGroup cueGroup) {
    }

    /**
     * Takes a raw List in place of the CueGroup that onCues takes; both methods ignore it.
     */
    public static void onCuesList(Player.Listener listener, List list) {
    }

    public static void onDeviceInfoChanged(Player.Listener listener, DeviceInfo deviceInfo) {
    }

    public static void onDeviceVolumeChanged(Player.Listener listener, int i, boolean z) {
    }

    /**
     * Receives the player and its Events set but reads neither, so no event flags are checked
     * here.
     */
    public static void onEvents(Player.Listener listener, Player player, Player.Events events) {
    }

    public static void onIsLoadingChanged(Player.Listener listener, boolean z) {
    }

    /**
     * Has the same signature as onIsLoadingChanged, and both ignore the flag.
     */
    public static void onLoadingChanged(Player.Listener listener, boolean z) {
    }

    public static void onIsPlayingChanged(Player.Listener listener, boolean z) {
    }

    public static void onMaxSeekToPreviousPositionChanged(Player.Listener listener, long j) {
    }

    public static void onMediaItemTransition(Player.Listener listener, MediaItem mediaItem, int i) {
    }

    public static void onMediaMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    public static void onMetadata(Player.Listener listener, Metadata metadata) {
    }

    /**
     * Takes both the play-when-ready flag and a reason code, and uses neither.
     */
    public static void onPlayWhenReadyChangedReason(Player.Listener listener, boolean z, int i) {
    }

    public static void onPlaybackParametersChanged(Player.Listener listener, PlaybackParameters playbackParameters) {
    }

    public static void onPlaybackStateChanged(Player.Listener listener, int i) {
    }

    public static void onPlaybackSuppressionReasonChanged(Player.Listener listener, int i) {
    }

    /**
     * The exception is dropped, as it is in onPlayerErrorChanged, so errors passed to either are
     * neither logged nor rethrown.
     */
    public static void onPlayerError(Player.Listener listener, PlaybackException playbackException) {
    }

    public static void onPlayerErrorChanged(Player.Listener listener, PlaybackException playbackException) {
    }

    /**
     * Has the same argument types as onPlayWhenReadyChangedReason, and likewise ignores them.
     */
    public static void onPlayerStateChanged(Player.Listener listener, boolean z, int i) {
    }

    public static void onPlaylistMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    /**
     * This is the single-int form. The overload below also ignores its arguments, which are the
     * old position, the new position and a reason.
     */
    public static void onPositionDiscontinuityReason(Player.Listener listener, int i) {
    }

    public static void onPositionDiscontinuity(Player.Listener listener, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
    }

    public static void onRenderedFirstFrame(Player.Listener listener) {
    }

    public static void onRepeatModeChanged(Player.Listener listener, int i) {
    }

    public static void onSeekBackIncrementChanged(Player.Listener listener, long j) {
    }

    public static void onSeekForwardIncrementChanged(Player.Listener listener, long j) {
    }

    public static void onShuffleModeEnabledChanged(Player.Listener listener, boolean z) {
    }

    public static void onSkipSilenceEnabledChanged(Player.Listener listener, boolean z) {
    }

    public static void onTimelineChanged(Player.Listener listener, Timeline timeline, int i) {
    }

    public static void onTracksChanged(Player.Listener listener, Tracks tracks) {
    }

    public static void onTrackSelectionParametersChanged(Player.Listener listener, TrackSelectionParameters trackSelectionParameters) {
    }

    public static void onVideoSizeChanged(Player.Listener listener, VideoSize videoSize) {
    }

    public static void onVideoSurfaceSizeChanged(Player.Listener listener, int i, int i2) {
    }

    public static void onVolumeChanged(Player.Listener listener, float f) {
    }
}
