/*
 * Runnable that holds a target, an argument and a time, and acts according to its kind when run.
 * Kind 0 uses the target as a shared AtomicInteger countdown and saves the catalog file for the
 * argument's Context only when the count reaches zero. The default kind reports the argument as
 * the first rendered frame through a video EventDispatcher.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.video.DefaultHardwareBufferFrame;
import androidx.media3.common.video.SurfaceHolderFrameWriter;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.valterel.code.LoginActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final long time;

    /**
     * The arguments come in a different order from the fields: target, then argument, then time,
     * with kind last.
     */
    public DelayedTask(Object obj, Object obj2, long currentTimeTruncated, int i) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
        this.time = currentTimeTruncated;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long currentTimeTruncated = this.time;
        Object obj = this.arg;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                int i = LoginActivity.DEFAULT_MODE;
                // Only the run that brings the counter to zero saves. With a shared counter of 3,
                // the save happens once, on the third run; further runs go negative and skip it.
                // Any error from the save is swallowed.
                if (((AtomicInteger) obj2).decrementAndGet() == 0) {
                    try {
                        CatalogUtil.saveCatalogFile((Context) obj, currentTimeTruncated);
                    } catch (Throwable th) {
                    }
                }
                return;
            case 1:
                throw new UnsupportedOperationException("SurfaceHolderFrameWriter internal");
            default:
                ((VideoRendererEventListener.EventDispatcher) obj2).renderedFirstFrame(obj);
                return;
        }
    }
}
