/*
 * Reads two stored values from a ContentMetadata: a length, which is -1 when absent, and a
 * redirect URI, which is null when absent.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.cache.ContentMetadata;

public abstract class ContentMetadataUtils {
    public static long getContentLength(ContentMetadata metadata) {
        return metadata.get("exo_len", -1L);
    }

    public static Uri getRedirectUri(ContentMetadata metadata) {
        String uri = metadata.get("exo_redir", (String) null);
        if (uri == null) {
            return null;
        }
        return Uri.parse(uri);
    }
}
