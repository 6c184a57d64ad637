/*
 * Supplies empty static bodies for audio renderer listener callbacks, each taking the listener as
 * its first argument and then that callback's own parameters. No body reads its arguments, so
 * every call returns at once with nothing recorded, even when the listener or a payload is null.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

// No-op default implementations of AudioRendererEventListener callbacks.
public abstract class AudioRendererEventStubs {

  /**
   * Enable and disable both receive the renderer's DecoderCounters, and neither reads or changes
   * them.
   */
  public static void onAudioEnabled(AudioRendererEventListener listener, DecoderCounters counters) {
  }

  public static void onAudioPositionAdvancing(AudioRendererEventListener listener, long timeMs) {
  }

  public static void onAudioInputFormatChanged(AudioRendererEventListener listener, Format format, DecoderReuseEvaluation evaluation) {
  }

  public static void onAudioDisabled(AudioRendererEventListener listener, DecoderCounters counters) {
  }

  public static void onSkipSilenceEnabledChanged(AudioRendererEventListener listener, boolean enabled) {
  }

  /**
   * Buffer size, buffer duration and elapsed time are all dropped, so an underrun is not reported
   * through this body.
   */
  public static void onAudioUnderrun(AudioRendererEventListener listener, int bufferSize, long bufferDurationMs, long elapsedMs) {
  }

  /**
   * Sink and codec errors arrive as Exceptions and are discarded here; they are neither rethrown
   * nor logged.
   */
  public static void onAudioSinkError(AudioRendererEventListener listener, Exception error) {
  }

  public static void onAudioTrackInitialized(AudioRendererEventListener listener, AudioSink.AudioTrackConfig config) {
  }

  public static void onAudioTrackReleased(AudioRendererEventListener listener, AudioSink.AudioTrackConfig config) {
  }

  public static void onAudioSessionIdChanged(AudioRendererEventListener listener, int sessionId) {
  }

  public static void onAudioCodecParametersChanged(AudioRendererEventListener listener, CodecParameters parameters) {
  }

  public static void onAudioDecoderReleased(AudioRendererEventListener listener, String decoderName) {
  }

  /**
   * The decoder name and both timing values are ignored on initialization, as is the name on
   * release.
   */
  public static void onAudioDecoderInitialized(AudioRendererEventListener listener, String decoderName, long timestampMs, long durationMs) {
  }

  public static void onAudioCodecError(AudioRendererEventListener listener, Exception error) {
  }
}
