/*
 * Holds a static method that takes a load error policy and a long and ignores both.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

public abstract class LoadErrorPolicyHelper {
    public static void noOpRetryDelay(LoadErrorHandlingPolicy loadErrorHandlingPolicy, long l) {
    }
}
