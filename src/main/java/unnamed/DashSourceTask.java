/*
 * A Runnable that later calls one of two static DashMediaSource methods on the stored source: mode
 * 0 runs lI, and any other mode runs ll.
 */
package unnamed;

import androidx.media3.exoplayer.dash.DashMediaSource;

public final class DashSourceTask implements Runnable {
    public final DashMediaSource source;
    public final int mode;

    public DashSourceTask(DashMediaSource source, int flags) {
        this.mode = flags;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                DashMediaSource.lI(source);
                return;
            default:
                DashMediaSource.ll(source);
                return;
        }
    }
}
