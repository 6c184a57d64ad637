/*
 * Static hooks, one per AudioSink.Listener event, each taking the listener and that event's
 * arguments. Every body is empty, so none of them calls the listener or reads its arguments.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioSink;

public abstract class AudioSinkListeners {
    public static void onPositionDiscontinuity(AudioSink.Listener listener) {
    }

    public static void onBufferUnderrun(AudioSink.Listener listener, long j) {
    }

    public static void onSkipSilenceChanged(AudioSink.Listener listener) {
    }

    public static void onAudioTrackInitialized(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void onAudioCapabilitiesChanged(AudioSink.Listener listener) {
    }

    public static void onAudioSessionIdChanged(AudioSink.Listener listener, int i) {
    }

    public static void onAudioTrackReleased(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    /**
     * The exception is dropped here, so a sink error routed through this method never reaches the
     * listener.
     */
    public static void onAudioSinkError(AudioSink.Listener listener, Exception exc) {
    }

    public static void onAudioTrackRecreated(AudioSink.Listener listener) {
    }
}
