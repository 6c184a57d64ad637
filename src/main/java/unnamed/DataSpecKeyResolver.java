/*
 * Gives the cache key for a DataSpec: its explicit key when one is set, otherwise the URI string.
 */
package unnamed;

import androidx.media3.datasource.DataSpec;

public abstract class DataSpecKeyResolver {
    public static String keyOrUri(DataSpec dataSpec) {
        String str = dataSpec.key;
        if (str != null) {
            return str;
        }
        return dataSpec.uri.toString();
    }
}
