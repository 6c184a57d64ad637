/*
 * Two small wrappers: one caps an ImageWriter builder at 2 images, and the other blocks the
 * calling thread until a SyncFence signals.
 */
package unnamed;

import android.hardware.SyncFence;
import android.media.ImageWriter;

public abstract class ImageWriterHelper {
  public static ImageWriter.Builder withMaxImages(ImageWriter.Builder builder) {
    return builder.setMaxImages(2);
  }

  public static void awaitFence(SyncFence fence) {
    fence.awaitForever();
  }
}
