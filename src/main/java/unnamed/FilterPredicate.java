package unnamed;

import androidx.media3.common.Metadata;
import androidx.media3.container.MdtaMetadataEntry;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.extractor.GaplessInfoHolder;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.InternalFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;

import com.google.common.base.Predicate;
import com.google.common.reflect.ClassPath;

/**
 * One predicate class serves several unrelated filters. kind is fixed at construction and selects
 * both the test and the type obj is cast to, so obj must match the kind.
 */
public final class FilterPredicate implements Predicate {
    public final int kind;

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((ClassPath.ClassInfo) obj).isTopLevel();
            case 1:
                return DefaultPreloadManager.jO((DefaultPreloadManager.PreloadStatus) obj);
            case 2:
                return GaplessInfoHolder.ll((CommentFrame) obj);
            case 3:
                return GaplessInfoHolder.lI((InternalFrame) obj);
            case 4:
                // For kind 4, obj must be a String.
                return androidx.media3.datasource.HttpDataSource.REJECT_PAYWALL_TYPES.apply((String) obj);
            case 5:
                return Mp3Extractor.ll((TextInformationFrame) obj);
            case 6:
                return Mp4Extractor.lI((Metadata.Entry) obj);
            case 7:
                return Mp4Extractor.Ij((MdtaMetadataEntry) obj);
            case 8:
                return Mp4Extractor.lj((MdtaMetadataEntry) obj);
            case 9:
                return Mp4Extractor.II((MdtaMetadataEntry) obj);
            // Any kind outside 0 to 9 lands here, so obj must then be a Class. Any other object
            // throws ClassCastException.
            default:
                return ((Class) obj).isInterface();
        }
    }

    public FilterPredicate(int i) {
        this.kind = i;
    }
}
