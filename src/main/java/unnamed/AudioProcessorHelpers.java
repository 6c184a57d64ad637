/*
 * Default bodies for an audio processor's optional methods: a flush that carries stream metadata
 * falls back to the plain flush, and processing leaves a duration unchanged.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor;

// Default implementations of AudioProcessor methods.
public abstract class AudioProcessorHelpers {
  public static void flushWithMetadata(AudioProcessor processor, AudioProcessor.StreamMetadata metadata) {
    processor.flush();
  }

  public static long durationAfterProcessing(AudioProcessor processor, long durationUs) {
    return durationUs;
  }

  /**
   * Always throws, so a processor routed here through flushWithMetadata fails unless it overrides
   * flush itself.
   */
  public static void flush(AudioProcessor processor) {
    throw new IllegalStateException("AudioProcessor must implement at least one #flush() overload.");
  }
}
