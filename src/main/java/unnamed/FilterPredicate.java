/*
 * A Guava Predicate whose test is fixed by the kind passed to the constructor. Each kind casts the
 * input to a different type, so a predicate must only be applied to objects of the type its kind
 * expects.
 */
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

public final class FilterPredicate implements Predicate {
    public final int kind;

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        // Kinds 0 to 6 test class info, preload status, ID3 comment, internal and text frames,
        // content-type strings, and chapters. Kinds 7 to 9 throw UnsupportedOperationException,
        // and any other kind tests whether a Class is an interface.
        switch (this.kind) {
            case 0:
                return ((ClassPath.ClassInfo) obj).isTopLevel();
            case 1:
                return ((DefaultPreloadManager.PreloadStatus) obj).stage == DefaultPreloadManager.PreloadStatus.STAGE_NOT_PRELOADED;
            case 2:
                // String.equals is exact and case-sensitive, so a description of "itunsmpb" does
                // not match.
                return ((CommentFrame) obj).description.equals("iTunSMPB");
            case 3:
                // Both domain and description must match, and && skips the description check once
                // the domain differs.
                return ((InternalFrame) obj).domain.equals("com.apple.iTunes") && ((InternalFrame) obj).description.equals("iTunSMPB");
            case 4:
                return androidx.media3.datasource.HttpDataSource.REJECT_PAYWALL_TYPES.apply((String) obj);
            case 5:
                return ((TextInformationFrame) obj).id.equals("TLEN");
            case 6:
                // This test is inverted: any object that is not a Chapter passes, and so does
                // null, because instanceof is false for null.
                return !(obj instanceof androidx.media3.extractor.metadata.Chapter);
            case 7:
                throw new UnsupportedOperationException("Mp4Extractor internal");
            case 8:
                throw new UnsupportedOperationException("Mp4Extractor internal");
            case 9:
                throw new UnsupportedOperationException("Mp4Extractor internal");
            default:
                return ((Class) obj).isInterface();
        }
    }

    public FilterPredicate(int i) {
        this.kind = i;
    }
}
