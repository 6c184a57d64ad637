/*
 * Stores a dispatcher and its DecoderCounters at construction and does all its work in run, which
 * hands both, unchanged, to a static method on the dispatcher class; neither is checked, so nulls
 * reach that method as given.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

// Runnable that forwards decoder counters to one of two dispatcher callbacks, chosen by `mode`.
public final class AudioEventDispatchRunnable implements Runnable {
  public final int mode;
  public final AudioRendererEventListener.EventDispatcher dispatcher;
  public final DecoderCounters counters;

  public AudioEventDispatchRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int action) {
    mode = action;
    dispatcher = eventDispatcher;
    counters = decoderCounters;
  }

  @Override
  public final void run() {
    // Only 0 selects lj; every other mode, for example 1 or 5, selects lO.
    switch (mode) {
      case 0:
        AudioRendererEventListener.EventDispatcher.lj(dispatcher, counters);
        return;
      default:
        AudioRendererEventListener.EventDispatcher.lO(dispatcher, counters);
        return;
    }
  }
}
