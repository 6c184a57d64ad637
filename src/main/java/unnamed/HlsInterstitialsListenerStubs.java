/*
 * Supplies empty static bodies for every interstitials loader listener callback, each taking the
 * listener first and then that callback's own parameters. None reads its arguments or touches the
 * listener, so every call returns at once with no effect, even on null input. Most callbacks
 * identify one ad by media item, ads id, ad group index and ad index, while the timeline, start
 * and stop callbacks concern the whole ads id.
 */
package unnamed;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;

import java.io.IOException;

import org.json.JSONObject;

// No-op default implementations of HlsInterstitialsAdsLoader.Listener callbacks.
public abstract class HlsInterstitialsListenerStubs {

  public static void onPrepareCompleted(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex) {
  }

  public static void onMetadata(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex, Metadata metadata) {
  }

  public static void onContentTimelineChanged(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, Timeline timeline) {
  }

  /**
   * Gets both the IOException and whether the load was cancelled; both are ignored, so a failed or
   * cancelled asset-list load goes unreported here.
   */
  public static void onAssetListLoadFailed(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex, IOException error, boolean cancelled) {
  }

  /**
   * Preparation errors are dropped the same way, with no retry or record.
   */
  public static void onPrepareError(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex, IOException error) {
  }

  public static void onAdsStopped(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, AdPlaybackState adPlaybackState) {
  }

  public static void onAdsStarted(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, AdViewProvider adViewProvider) {
  }

  public static void onAssetListLoadStarted(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex) {
  }

  public static void onAdLoaded(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex) {
  }

  /**
   * Gets the parsed asset list alongside the raw JSONObject; neither is inspected.
   */
  public static void onAssetListLoadCompleted(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex, HlsInterstitialsAdsLoader.AssetList assetList, JSONObject json) {
  }

  public static void onAdStarted(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex) {
  }

  public static void onAdEnded(HlsInterstitialsAdsLoader.Listener listener, MediaItem mediaItem, Object adsId, int adGroupIndex, int adIndex) {
  }
}
