package unnamed;

import androidx.media3.common.video.SurfaceHolderFrameWriter;

import java.util.concurrent.Executor;

/**
 * Forwards executor and task to a SurfaceHolderFrameWriter static method: variant 0 goes to one,
 * and any other value goes to the other.
 */
public final class FrameWriterTask2 implements Runnable {
    public final int variant;
    public final Executor executor;
    public final Runnable task;

    public FrameWriterTask2(Executor executor, Runnable task, int variant) {
        this.variant = variant;
        this.executor = executor;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                SurfaceHolderFrameWriter.IO(this.executor, this.task);
                return;
            default:
                SurfaceHolderFrameWriter.lO(this.executor, this.task);
                return;
        }
    }
}
