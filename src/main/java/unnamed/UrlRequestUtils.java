/*
 * Static one-line wrappers over the platform's android.net.http UrlRequest.Builder and
 * UploadDataSink and over AudioTrack.Builder. Each forwards its arguments to a single platform
 * call. Only allowDirectExecutor returns anything, and it returns the builder.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.net.http.UploadDataProvider;
import android.net.http.UploadDataSink;
import android.net.http.UrlRequest;

import java.util.concurrent.Executor;

public abstract class UrlRequestUtils {
    public static UrlRequest.Builder allowDirectExecutor(UrlRequest.Builder builder) {
                // Lets callbacks run inline on the network thread when a direct executor is
                // supplied, so such callbacks must not block.
                return builder.setDirectExecutorAllowed(true);
            }

    public static void finishUploadRead(UploadDataSink uploadDataSink) {
        // Reports a successful read with finalChunk set to false, meaning this read does not end a
        // chunked upload.
        uploadDataSink.onReadSucceeded(false);
    }

    public static void setUserAgent(UrlRequest.Builder builder, String str) {
        builder.addHeader("User-Agent", str);
    }

    public static void setUploadProvider(UrlRequest.Builder builder, UploadDataProvider uploadDataProvider, Executor executor) {
        builder.setUploadDataProvider(uploadDataProvider, executor);
    }

    public static void setAudioTrackContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    /**
     * str must be a complete Range header value, for example "bytes=0-1023".
     */
    public static void setRangeHeader(UrlRequest.Builder builder, String str) {
        builder.addHeader("Range", str);
    }

    public static void setHttpMethod(UrlRequest.Builder builder, String str) {
        builder.setHttpMethod(str);
    }

    public static void addRequestHeader(UrlRequest.Builder builder, String str, String str2) {
        builder.addHeader(str, str2);
    }
}
