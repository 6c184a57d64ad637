/*
 * A Runnable that calls one static ContentLoadingProgressBar method on the stored bar, chosen by
 * kind: 0 calls lO, 1 calls lj, 2 calls ll, and any other kind calls lI. Posting it lets a caller
 * defer that call.
 */
package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarTask implements Runnable {
    public final ContentLoadingProgressBar progressBar;
    public final int kind;

    public ProgressBarTask(ContentLoadingProgressBar progressBar, int i) {
        this.kind = i;
        this.progressBar = progressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ContentLoadingProgressBar.lO(this.progressBar);
                return;
            case 1:
                ContentLoadingProgressBar.lj(this.progressBar);
                return;
            case 2:
                ContentLoadingProgressBar.ll(this.progressBar);
                return;
            default:
                ContentLoadingProgressBar.lI(this.progressBar);
                return;
        }
    }
}
