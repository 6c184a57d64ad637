/*
 * Loads metadata for a key and index, answering at once from a shared in-memory cache or queuing a
 * MetadataLoadTask on one background thread. It also holds helpers that resize image URLs for the
 * screen width and tell whether a string looks like a non-empty JSON object or array.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MetadataLoader {
    /**
     * Holds up to 40 MediaInfo entries keyed by "key:index", dropping the least recently used.
     */
    public static final LruCache cache = new LruCache(40);
    /**
     * One worker thread, so queued load tasks run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Rewrites the size segment of a TMDB image URL to fit the screen width.
    public static String resizeTmdbImageUrl(int i, String str, boolean z) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        Matcher matcher = Pattern.compile("(image\\.tmdb\\.org/t/p/)[^/]+/").matcher(str);
        if (!matcher.find()) {
            return str;
        }
        // z picks the larger pair. For example, z true with i 1920 gives w1280; z false with i
        // 1080 gives w342.
        String str2 = z ? i >= 1600 ? "w1280" : "w780" : i >= 1600 ? "w500" : "w342";
        return str.substring(0, matcher.start()) + matcher.group(1) + str2 + "/" + str.substring(matcher.end());
    }

    public static boolean isJsonPayload(String str) {
        if (str == null) {
            return false;
        }
        String strTrim = str.trim();
        // Blank, "{}" and "[]" count as no payload, as does text not starting with { or [.
        return (strTrim.isEmpty() || "{}".equals(strTrim) || "[]".equals(strTrim) || (!strTrim.startsWith("{") && !strTrim.startsWith("["))) ? false : true;
    }

    public static void load(Context context, String str, int i, ItemCallback metadataCallback) {
        String str2 = str + ":" + i;
        MediaInfo mediaInfo = (MediaInfo) cache.get(str2);
        if (mediaInfo != null) {
            // A cache hit calls back on the caller's thread before load returns.
            metadataCallback.onItem(mediaInfo);
        } else {
            // On a miss the task gets the meta folder under the app's files directory, both key
            // parts, the combined cache key and the callback.
            executor.execute(new MetadataLoadTask(new File(context.getApplicationContext().getFilesDir(), "meta"), str, i, str2, metadataCallback));
        }
    }
}
