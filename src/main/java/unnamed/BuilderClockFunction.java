/*
 * Adapts a prebuilt AnalyticsCollector to a Guava Function, so code that asks for a collector
 * given a Clock gets the stored one.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

import com.google.common.base.Function;

// The player builder's fixed analytics collector function: both modes ignore the Clock.
public final class BuilderClockFunction implements Function {
  public final int mode;
  public final AnalyticsCollector collector;

  public BuilderClockFunction(AnalyticsCollector analyticsCollector, int action) {
    mode = action;
    collector = analyticsCollector;
  }

  @Override
  public final Object apply(Object clock) {
    // Both mode values return the same stored collector, so all callers share one instance, and a
    // null collector comes back as null.
    switch (mode) {
      case 0:
        return collector;
      default:
        return collector;
    }
  }
}
