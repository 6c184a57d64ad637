/*
 * Guava Function whose apply performs one of many small media3 conversions chosen by the kind set
 * at construction, so one class can serve wherever a converter is passed. Several kinds come in
 * pairs that turn an object into a Bundle and back: cues, track group arrays, selection overrides,
 * labels, stream keys and subtitle configurations. Other kinds read a field, rebuild a Format,
 * serialize a TrackGroup, wrap a collection or a message, create an analytics collector from a
 * Clock, or return a constant.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;

import androidx.media3.common.Format;
import androidx.media3.common.Label;
import androidx.media3.common.MediaItem;
import androidx.media3.common.StreamKey;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.Range;
import com.google.common.net.MediaType;
import com.google.common.util.concurrent.ClosingFuture;

import java.util.Collection;

public final class FunctionAdapter implements Function {
    public final int kind;

    public FunctionAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Returns the simple class name of the underlying extractor rather than of any
                // wrapper around it.
                return ((Extractor) obj).getUnderlyingImplementation().getClass().getSimpleName();
            case 1:
                throw new UnsupportedOperationException("ClosingFuture internal");
            case 2:
                // Kind 2 gives a serializable bundle, while kind 5 gives the binder-based form of
                // the same cue.
                return ((Cue) obj).toSerializableBundle();
            case 3:
                // The zIndex int is returned boxed as an Integer.
                return ((Cue) obj).zIndex;
            case 4:
                return Cue.fromBundle((Bundle) obj);
            case 5:
                return ((Cue) obj).toBinderBasedBundle();
            case 6:
                // Ignores the input and returns the lowest finite float, boxed, as a constant
                // below any real value.
                return -Float.MAX_VALUE;
            case 7:
                return ((TrackGroupArray) obj).toBundle();
            case 8:
                return ((DefaultTrackSelector.SelectionOverride) obj).toBundle();
            case 9:
                return TrackGroupArray.fromBundle((Bundle) obj);
            case 10:
                return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) obj);
            case 11:
                return new DefaultAnalyticsCollector((Clock) obj);
            case 12:
                // Returns a new iterator over any Iterable.
                return ((Iterable) obj).iterator();
            case 13:
                return ((Label) obj).toBundle();
            case 14:
                return Label.fromBundle((Bundle) obj);
            case 15:
                // Joins language and value with a colon: language en and value English gives
                // en:English, and a null language appears as the text null.
                return ((Label) obj).language + ":" + ((Label) obj).value;
            case 16:
                throw new UnsupportedOperationException("Range internal");
            case 17:
                throw new UnsupportedOperationException("Range internal");
            case 18:
                return ((StreamKey) obj).toBundle();
            case 19:
                return ((MediaItem.SubtitleConfiguration) obj).toBundle();
            case 20:
                return StreamKey.fromBundle((Bundle) obj);
            case 21:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
            case 22:
                throw new UnsupportedOperationException("MediaType internal");
            case 23:
                // Copies a collection into an immutable multiset that keeps a count for each
                // repeated element.
                return ImmutableMultiset.copyOf((Collection) obj);
            case 24:
                throw new UnsupportedOperationException("Mp4Extractor internal");
            case 25:
                // Kinds 25 and 26 create an index exception with the input as its message but do
                // not throw it.
                return new StringIndexOutOfBoundsException((String) obj);
            case 26:
                return new IndexOutOfBoundsException((String) obj);
            case 27:
                return Format.fromBundle((Bundle) obj);
            case 28:
                // Kind 28 gives the group's track type as a boxed int; any other unlisted kind
                // serializes the group to a Bundle.
                return ((TrackGroup) obj).type;
            default:
                return ((TrackGroup) obj).toBundle();
        }
    }
}
