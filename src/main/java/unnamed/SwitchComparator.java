/*
 * Holds several comparators behind one class, chosen by the int given at construction. Each branch
 * casts both arguments to the type it sorts. Callers must pair the kind with lists of that type,
 * or sorting fails with ClassCastException. Some kinds sort descending by placing the second
 * argument first.
 */
package unnamed;

import android.widget.TextView;

import androidx.media3.common.Format;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.exoplayer.dash.BaseUrlExclusionList;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;

import java.util.Comparator;

public final class SwitchComparator implements Comparator {
    public final int kind;

    public SwitchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch(this.kind) {
            case 0:
                // Second minus first gives descending bitrate. For example, 128000 against 320000
                // yields 192000, so the 320000 format sorts first.
                return ((Format) obj2).bitrate - ((Format) obj).bitrate;
            case 1:
                throw new UnsupportedOperationException("BaseUrlExclusionList internal");
            case 2:
                throw new UnsupportedOperationException("DefaultTrackSelector internal");
            case 3:
                final PlaybackInfo info = (PlaybackInfo) obj;
                // Swapped arguments give descending start time, so the entry with the larger
                // startTime comes first.
                return Long.compare(((PlaybackInfo) obj2).startTime, info.startTime);
            case 4:
                // The arguments are swapped, so higher indexes come first.
                final PlaybackInfo info2 = (PlaybackInfo) obj;
                return Integer.compare(((PlaybackInfo) obj2).index, info2.index);
            case 5:
                throw new UnsupportedOperationException("HlsMediaPlaylist internal");
            case 6:
                final TextView textView = (TextView) obj;
                final TextView textView2 = (TextView) obj2;
                // static read kept for class initialization
                int homeFlag = HomeActivity.DEFAULT_MODE;
                // Sorts views by their left edge, ascending, which matches their left-to-right
                // layout position.
                return Integer.compare(textView.getLeft(), textView2.getLeft());
            case 7:
                final ChannelItem2 item = (ChannelItem2) obj;
                final ChannelItem2 channelItem = (ChannelItem2) obj2;
                // static read kept for class initialization
                int homeV2Flag = HomeActivityV2.DEFAULT_MODE;
                // items with a logo come first, then higher id first
                return (item.logoUrl == null || item.logoUrl.isEmpty()) == (channelItem.logoUrl == null || channelItem.logoUrl.isEmpty()) ? Integer.compare(channelItem.id, item.id) : item.logoUrl != null && !item.logoUrl.isEmpty() ? -1 : 1;
            case 8:
                throw new UnsupportedOperationException("LeastRecentlyUsedCacheEvictor internal");
            case 9:
                // Ascending by the rank ChannelNames.qualityRank gives each item's detail text;
                // items of equal rank keep their relative order under a stable sort.
                return Integer.compare(ChannelNames.qualityRank(((ChannelItem2) obj).detail), ChannelNames.qualityRank(((ChannelItem2) obj2).detail));
            case 10:
                // The arguments are swapped, so the most votes come first.
                return Integer.compare(((StreamInfo) obj2).views, ((StreamInfo) obj).views);
            case 11:
                final TrackEntry trackEntry = (TrackEntry) obj;
                final TrackEntry trackEntry2 = (TrackEntry) obj2;
                final int index = trackEntry.index;
                final int index2 = trackEntry2.index;
                if (index != index2) {
                    // Higher index first. For example, index 3 against 1 gives 1 - 3 = -2, so the
                    // entry with index 3 sorts first.
                    return index2 - index;
                }
                // Ties on index put the shorter label first.
                return trackEntry.label.length() - trackEntry2.label.length();
            case 12:
                throw new UnsupportedOperationException("SlowMotionData internal");
            case 13:
                // Uses Double's natural order, which places NaN after every other value and -0.0
                // before 0.0.
                return ((Double) obj).compareTo((Double) obj2);
            default:
                // Swapped arguments sort progress entries by descending startTime.
                return Long.compare(((PlaybackProgress) obj2).startTime, ((PlaybackProgress) obj).startTime);
        }
    }
}
