/*
 * Offers a static onLoadCanceled for Loader callbacks; its body ignores every argument and does
 * nothing.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.Loader;

public abstract class LoaderCallbacks {

    public static void onLoadCanceled(Loader.Callback callback, Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount) {
    }
}
