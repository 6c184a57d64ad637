/*
 * Background loader that fetches one catalog list through ApiClient, parses it into shared
 * AppState and marks it loaded, then runs a follow-up DelayedTask. Kind 0 loads channels into
 * allItems; any other kind loads the series list into selectedItems.
 */
package unnamed;

import com.valterel.code.LoginActivity;
import com.valterel.code.PlayerActivity;

public final class FetchTask implements Runnable {
    public final int kind;
    public final DelayedTask task;

    public FetchTask(DelayedTask delayedTask, int i) {
        this.kind = i;
        this.task = delayedTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DelayedTask delayedTask = this.task;
                int i = LoginActivity.DEFAULT_MODE;
                // Errors are swallowed, so the loaded flag is set and the follow-up runs even when
                // the fetch or parse fails. A kind-0 DelayedTask that shares one counter across
                // loaders then saves once, after the last loader finishes.
                try {
                    PlayerActivity.parseCategoryJson(0, ApiClient.load("channels"), AppState.allItems);
                } catch (Exception e) {
                }
                AppState.liveLoaded = true;
                delayedTask.run();
                return;
            default:
                DelayedTask delayedTask2 = this.task;
                int i2 = LoginActivity.DEFAULT_MODE;
                try {
                    PlayerActivity.parseCategoryJson(2, ApiClient.load("series_list"), AppState.selectedItems);
                } catch (Exception e2) {
                }
                AppState.seriesLoaded = true;
                delayedTask2.run();
                return;
        }
    }
}
