/*
 * Combines a sample format with an optional manifest format, returning the sample format unchanged
 * when the manifest one is null.
 */
package unnamed;

import androidx.media3.common.Format;

public abstract class FormatMerger {
    public static Format mergeManifestFormat(Format format, Format format2) {
        if (format2 != null) {
            return format.withManifestFormatInfo(format2);
        }
        return format;
    }
}
