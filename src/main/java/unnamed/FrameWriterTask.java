/*
 * Runnable that passes a stored SurfaceHolder to one of two static SurfaceHolderFrameWriter
 * methods, with the index from construction choosing which one.
 */
package unnamed;

import android.view.SurfaceHolder;

import androidx.media3.common.video.SurfaceHolderFrameWriter;

public final class FrameWriterTask implements Runnable {
    public final int index;
    public final SurfaceHolder holder;

    public FrameWriterTask(SurfaceHolder surfaceHolder, int i) {
        this.index = i;
        this.holder = surfaceHolder;
    }

    @Override
    public final void run() {
        // Only index 0 takes the else branch; any other value, negatives included, makes the first
        // call.
        if (this.index != 0) {
            SurfaceHolderFrameWriter.Il(this.holder);
        } else {
            SurfaceHolderFrameWriter.Ij(this.holder);
        }
    }
}
