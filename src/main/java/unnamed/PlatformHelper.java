/*
 * Small static wrappers around platform calls: creating a FileSystemException with a reason,
 * allocating a single-layer HardwareBuffer, and setting the preferred colour space of a
 * BitmapFactory decode.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;

import java.nio.file.FileSystemException;

public abstract class PlatformHelper {
  public static FileSystemException newFileSystemException(String reason) {
    return new FileSystemException(reason);
  }

  public static android.hardware.HardwareBuffer createHardwareBuffer(
          int width, int height, int format, long usage) {
    // The layer count is fixed at 1. HardwareBuffer.create throws IllegalArgumentException when
    // the size, format or usage is invalid.
    return HardwareBuffer.create(width, height, format, /* layers= */ 1, usage);
  }

  public static void setPreferredColorSpace(
          BitmapFactory.Options options, ColorSpace colorSpace) {
    options.inPreferredColorSpace = colorSpace;
  }

  /**
   * Does nothing.
   */
  public static void noop() {}
}
