/*
 * Single helper that returns 0 for any SampleStream, including null.
 */
package unnamed;

import androidx.media3.exoplayer.source.SampleStream;

public abstract class SampleStreamHelper {
    public static int getBufferedCount(SampleStream stream) {
        return 0;
    }
}
