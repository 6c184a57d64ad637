/*
 * A Guava Supplier whose index picks what get() returns. Indexes 1, 3, 5 and the default build a
 * new object on every call. Index 2 returns the next value of the session id generator, index 4
 * returns the parsed vendor API level, and index 0 always throws.
 */
package unnamed;

import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutputProvider;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ObjectSupplier implements Supplier {
    public final int index;

    public ObjectSupplier(int i) {
        this.index = i;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.index) {
            case 0:
                throw new UnsupportedOperationException("AudioTrackAudioOutputProvider internal");
            case 1:
                // Each call creates its own single-thread executor wrapped as a listening
                // executor, so whoever calls get() must shut it down.
                return com.google.common.util.concurrent.MoreExecutors.listeningDecorator(java.util.concurrent.Executors.newSingleThreadExecutor());
            case 2:
                return DefaultPlaybackSessionManager.DEFAULT_SESSION_ID_GENERATOR.get();
            case 3:
                return new DefaultLoadControl();
            case 4:
                // A missing property becomes "" through nullToEmpty, and Ints.tryParse gives null
                // for that or for any non-number. The caller therefore gets an Integer or null;
                // for example, "34" gives 34 and "" gives null.
                return com.google.common.primitives.Ints.tryParse(com.google.common.base.Strings.nullToEmpty(androidx.media3.common.util.Util.getSystemProperty("ro.vendor.api_level")));
            case 5:
                // false asks for a non-fair lock.
                return new java.util.concurrent.locks.ReentrantLock(false);
            default:
                return new ReentrantReadWriteLock();
        }
    }
}
