/*
 * Defers handing an IllegalStateException for a SurfaceHolderFrameWriter to whichever thread runs
 * this task. The mode picks one of two static writer methods, and that method receives both the
 * writer and the error.
 */
package unnamed;

import androidx.media3.common.video.SurfaceHolderFrameWriter;

public final class FrameWriterErrorTask implements Runnable {
        public FrameWriterErrorTask(SurfaceHolderFrameWriter surfaceHolderFrameWriter, IllegalStateException illegalStateException, int mode) {
                this.mode = mode;
                this.writer = surfaceHolderFrameWriter;
            this.error = illegalStateException;
        }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.mode) {
            case 0:
                SurfaceHolderFrameWriter.lj(this.writer, this.error);
                return;
            // Every mode other than 0 goes to jI.
            default:
                SurfaceHolderFrameWriter.jI(this.writer, this.error);
                return;
        }
    }

    public final int mode;
    public final SurfaceHolderFrameWriter writer;
    public final IllegalStateException error;
}
