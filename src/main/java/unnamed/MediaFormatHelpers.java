/*
 * Static one-line wrappers over Android platform calls. Most of them read one MediaFormat key and
 * return a fixed default when that key is absent. The rest are Notification builder setters and a
 * SurfaceControl.Transaction factory. Most numeric reads default to -1. Rotation, encoder delay,
 * encoder padding and the generic key read default to 0. Pixel aspect ratio defaults to 1.0, and
 * the subsample offset defaults to Long.MAX_VALUE.
 */
package unnamed;

import android.app.Notification;
import android.content.LocusId;
import android.media.MediaFormat;
import android.view.SurfaceControl;

public abstract class MediaFormatHelpers {

  public static float getFrameRate(MediaFormat mediaFormat) {
    // A result of -1.0 means the format carries no frame rate.
    return mediaFormat.getFloat("frame-rate", -1.0F);
  }

  public static float getPixelWidthHeightRatio(MediaFormat mediaFormat) {
    // Defaults to 1.0, square pixels, so a missing key leaves the width unscaled.
    return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0F);
  }

  public static int getMaxInputSize(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("max-input-size", -1);
  }

  public static int getRotationDegrees(MediaFormat mediaFormat) {
    // Defaults to 0, so a format with no rotation key reads as unrotated.
    return mediaFormat.getInteger("rotation-degrees", 0);
  }

  public static int getSampleRate(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("sample-rate", -1);
  }

  public static int getExoPcmEncoding(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("exo-pcm-encoding", -1);
  }

  public static int getEncoderDelay(MediaFormat mediaFormat) {
    // Delay and padding both default to 0, so a missing key reads as no delay or padding.
    return mediaFormat.getInteger("encoder-delay", 0);
  }

  public static int getEncoderPadding(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("encoder-padding", 0);
  }

  public static int getBitrate(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("bitrate", -1);
  }

  public static int getChannelCount(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("channel-count", -1);
  }

  public static int getWidth(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("width", -1);
  }

  public static int getHeight(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("height", -1);
  }

  public static int getCaptionServiceNumber(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("caption-service-number", -1);
  }

  public static void setContextual(Notification.Action.Builder builder, boolean contextual) {
    builder.setContextual(contextual);
  }

  public static SurfaceControl.Transaction newSurfaceTransaction() {
    return new SurfaceControl.Transaction();
  }

  public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata bubbleMetadata) {
    builder.setBubbleMetadata(bubbleMetadata);
  }

  public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
    builder.setAllowSystemGeneratedContextualActions(allowed);
  }

  public static void setLocusId(Notification.Builder builder, LocusId locusId) {
    builder.setLocusId(locusId);
  }

  public static long getSubsampleOffsetUs(MediaFormat mediaFormat) {
    // Long.MAX_VALUE marks absence, so a real offset of 0 can still be told apart from a missing
    // key.
    return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
  }

  public static int getIntegerOrZero(MediaFormat mediaFormat, String key) {
    // Unlike the named getters, this reads any key the caller passes and returns 0 when that key
    // is missing.
    return mediaFormat.getInteger(key, 0);
  }
}
