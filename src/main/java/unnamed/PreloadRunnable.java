/*
 * Runs one of three static PreloadMediaSource methods on the held source, chosen by mode. Modes 0
 * and 1 each select their own method, and every other value falls to the third.
 */
package unnamed;

import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PreloadRunnable implements Runnable {
    public final int mode;
    public final PreloadMediaSource source;

    public PreloadRunnable(PreloadMediaSource source, int i) {
        this.mode = i;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                PreloadMediaSource.lI(this.source);
                return;
            case 1:
                PreloadMediaSource.lj(this.source);
                return;
            default:
                PreloadMediaSource.lO(this.source);
                return;
        }
    }
}
