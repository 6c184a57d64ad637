package unnamed;

import android.view.View;

import com.valterel.yt.YtActivity;

/**
 * Steps run on the YtActivity after a result arrives. Kind 0 focuses the first item of a search
 * result, kind 1 checks whether the grid needs the next page, and kind 2 runs when an engine update
 * has finished: a load that failed (message box showing) is started again.
 */
public final class ResultCallback2 implements Runnable {
    public final YtActivity activity;
    public final int kind;

    public ResultCallback2(YtActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        YtActivity ytActivity = this.activity;
        switch (this.kind) {
            case 0: {
                View first = ytActivity.layoutManager.findViewByPosition(0);
                if (first != null) {
                    first.requestFocus();
                }
                return;
            }
            case 1:
                // A first page that does not fill the grid gives no scroll event.
                ytActivity.loadMore();
                return;
            default:
                if (!ytActivity.isDestroyed() && ytActivity.messageBox.getVisibility() == View.VISIBLE) {
                    ytActivity.loadPage();
                }
                return;
        }
    }
}
