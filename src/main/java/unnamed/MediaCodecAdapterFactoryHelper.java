/*
 * Creates media codec adapter factories on demand.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

public abstract class MediaCodecAdapterFactoryHelper {
  static {
    MediaCodecAdapter.Factory factory = MediaCodecAdapter.Factory.DEFAULT;
  }

  /**
   * Builds a new DefaultMediaCodecAdapterFactory for the given context on each call, so callers
   * never share an instance.
   */
  public static MediaCodecAdapter.Factory createDefaultFactory(Context context) {
    return new DefaultMediaCodecAdapterFactory(context);
  }
}
