package unnamed;

/**
 * Forwards delayMs to the panel host's playItem as the start position; this runnable does not
 * wait itself.
 */
public final class DelayedCallRunnable implements Runnable {
    public final DetailsPanel owner;
    public final int mode;
    public final int index;
    public final long delayMs;

    public DelayedCallRunnable(DetailsPanel detailsPanel, int mode, int index, long delayMs) {
        this.owner = detailsPanel;
        this.mode = mode;
        this.index = index;
        this.delayMs = delayMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        owner.host.playItem(mode, index, delayMs);
    }
}
