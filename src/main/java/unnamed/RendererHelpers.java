/*
 * Static renderer hooks. getRendererWaitUs picks a wait in microseconds from the renderer's state,
 * isRendererStalled always reports false, and the remaining three methods have empty bodies.
 */
package unnamed;

import androidx.media3.exoplayer.Renderer;

public abstract class RendererHelpers {

  public static long getRendererWaitUs(Renderer renderer, long positionUs, long elapsedRealtimeUs) {
    // A renderer in state 1 that is ready or ended gets 1,000,000 us; every other case gets 10,000
    // us.
    return renderer.getState() == 1
            && (renderer.isReady() || renderer.isEnded())
        ? 1000000L
        : 10000L;
  }

  public static boolean isRendererStalled(Renderer renderer, long positionUs) {
    return false;
  }

  public static void onRendererVolumeChanged(Renderer renderer, float transientVolume, float newVolume) {}

  public static void onRendererDisabled(Renderer renderer) {}

  public static void onRendererEnabled(Renderer renderer) {}
}
