package unnamed;

import androidx.media3.common.video.SurfaceHolderFrameWriter;

import java.util.concurrent.Executor;

/**
 * Runs task on executor, as SurfaceHolderFrameWriter does; variant 0 and any other value
 * do the same.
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
                this.executor.execute(this.task);
                return;
            default:
                this.executor.execute(this.task);
                return;
        }
    }
}
