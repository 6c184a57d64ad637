/*
 * Static CMCD hooks that ignore every argument. getCustomHeaders returns an empty multimap,
 * isKeyEnabled returns true for any key, and getMinLimit returns one fixed value.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import com.google.common.collect.ImmutableListMultimap;

// cmcd config
public abstract class CmcdConfigHelper {

    public static ImmutableListMultimap getCustomHeaders(final CmcdConfiguration.RequestConfig requestConfig) {
        return ImmutableListMultimap.of();
    }

    public static boolean isKeyEnabled(final CmcdConfiguration.RequestConfig requestConfig, final String s) {
        return true;
    }

    public static int getMinLimit(final CmcdConfiguration.RequestConfig requestConfig, final int n) {
        return -2147483647;
    }
}
