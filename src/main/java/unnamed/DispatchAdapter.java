/*
 * One class implements many single-method media interfaces, and the type chosen at construction
 * picks the branch each switch takes, so one instance stands in for a small callback of a given
 * kind. invoke maps types 4–7 to AudioOutput.Listener callbacks and anything else to
 * onFormatSupportChanged. accept uses 12 and 13 for DRM key events and otherwise shuts down an
 * ExecutorService. createExtractors maps 0–3 and 22–24 to format-specific factories and anything
 * else to the fragmented MP4 one. Methods without a switch act the same for every type and
 * delegate to helper classes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Format;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.audio.AudioOutput;
import androidx.media3.exoplayer.audio.AudioOutputProvider;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class DispatchAdapter implements ExtractorsFactory, ListenerSet.Event, BundledChunkExtractor.ManifestFormatMerger, CacheKeyFactory, DebugViewProvider, Consumer, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, DefaultGainProvider.FadeProvider, TrackSelector.Factory, DrmSessionManager.DrmSessionReference, Id3Decoder.FramePredicate, LoudnessCodecController.LoudnessParameterUpdateListener {
    /**
     * Fixed at construction. It only has meaning within the interface the instance is handed out
     * as, and one number means nothing across switches. For example, 14 selects a case only in
     * getConstructor and falls to the default branch everywhere else. A type that does not match
     * the interface lands in the default branch and casts the argument to that branch's type.
     */
    public final int type;
    @Override
    public String buildCacheKey(DataSpec dataSpec) {
                // Ignores type; every instance builds the cache key through
                // DataSpecKeyResolver.keyOrUri.
                return DataSpecKeyResolver.keyOrUri(dataSpec);
            }

    public DispatchAdapter(int i) {
        this.type = i;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.type) {
            case 4:
                ((AudioOutput.Listener) obj).onUnderrun();
                return;
            case 5:
                ((AudioOutput.Listener) obj).onReleased();
                return;
            case 6:
                ((AudioOutput.Listener) obj).onOffloadDataRequest();
                return;
            case 7:
                ((AudioOutput.Listener) obj).onOffloadPresentationEnded();
                return;
            // Reached by every type outside 4–7, which must then be passed an
            // AudioOutputProvider.Listener or the cast fails.
            default:
                ((AudioOutputProvider.Listener) obj).onFormatSupportChanged();
                return;
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        switch (this.type) {
            case 12:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRemoved();
                return;
            case 13:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
                return;
            // Every type other than 12 and 13 treats the argument as an ExecutorService. shutdown
            // lets already submitted tasks run but accepts no new ones.
            default:
                ((ExecutorService) obj).shutdown();
                return;
        }
    }

    @Override // androidx.media3.exoplayer.source.chunk.BundledChunkExtractor.ManifestFormatMerger
    public Format merge(Format format, Format format2) {
                return FormatMerger.mergeManifestFormat(format, format2);
            }

    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Type 26 and every other type each pick one of two static Id3Decoder predicates. All five
        // ints are passed through unchanged.
        switch (this.type) {
            case 26:
                return Id3Decoder.ll(i, i2, i3, i4, i5);
            default:
                return Id3Decoder.lI(i, i2, i3, i4, i5);
        }
    }

    @Override // androidx.media3.common.audio.DefaultGainProvider.FadeProvider
    public float getGainFactorAt(long j, long j2) {
        // Types 16, 17 and 18 each pick their own static DefaultGainProvider function, and any
        // other type uses ll. Both longs are passed through unchanged.
        switch (this.type) {
            case 16:
                return DefaultGainProvider.lO(j, j2);
            case 17:
                return DefaultGainProvider.lj(j, j2);
            case 18:
                return DefaultGainProvider.lI(j, j2);
            default:
                return DefaultGainProvider.ll(j, j2);
        }
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        // Each case returns the array built by a static factory. For example, new
        // DispatchAdapter(24) used as an ExtractorsFactory yields FlvExtractor.ll()'s array.
        switch (this.type) {
            case 0:
                return Ac3Extractor.ll();
            case 1:
                return Ac4Extractor.ll();
            case 2:
                return AdtsExtractor.ll();
            case 3:
                return AmrExtractor.ll();
            case 22:
                return ExtractorFactories.emptyExtractors();
            case 23:
                return FlacExtractor.ll();
            case 24:
                return FlvExtractor.ll();
            default:
                // Covers every type not listed above, so an instance built for another interface
                // but used as an ExtractorsFactory produces this array.
                return FragmentedMp4Extractor.lI();
        }
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelector.Factory
    public TrackSelector createTrackSelector(Context context) {
        // Ignores type and builds a new DefaultTrackSelector for the given context on each call.
        return new DefaultTrackSelector(context);
    }

    @Override // androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public Constructor getConstructor() {
        switch (this.type) {
            case 14:
                return DefaultExtractorsFactory.ll();
            default:
                return DefaultExtractorsFactory.lI();
        }
    }

    @Override // androidx.media3.common.DebugViewProvider
    public SurfaceView getDebugPreviewSurfaceView(int i, int i2) {
        return SurfaceViewFactory.createSurfaceView(i, i2);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int i) {
        int i2 = this.type;
        // The only field is final, so this instance itself never changes. Any effect of the flag
        // lives in whatever ExtractorFactories returns with this instance as its base.
        return ExtractorFactories.withFlags(this, i);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        int i = this.type;
        // The Uri and the raw header map go to ExtractorFactories together with this instance, not
        // through the type switch above.
        return ExtractorFactories.createExtractorsForUri(this, uri, map);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        int i = this.type;
        // As with the other configuring methods, the result comes from the helper, and this
        // instance is left as it was.
        return ExtractorFactories.withSubtitleParserFactory(this, factory);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        int i = this.type;
        return ExtractorFactories.withOption(this, z);
    }

    @Override // androidx.media3.exoplayer.drm.DrmSessionManager.DrmSessionReference
    public void release() {
                // Releasing does nothing here; no state is held besides the final type.
                NoOp.doNothing();
            }

    @Override // androidx.media3.exoplayer.mediacodec.LoudnessCodecController.LoudnessParameterUpdateListener
    public Bundle onLoudnessParameterUpdate(Bundle bundle) {
                // For every type, returns whatever BundleHelper.toBundle gives for the incoming
                // bundle.
                return BundleHelper.toBundle(bundle);
            }
}
