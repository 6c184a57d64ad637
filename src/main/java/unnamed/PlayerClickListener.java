/*
 * Click handler for YtPlayerActivity buttons. Action 0 closes the player, 1 restarts loading, and
 * any other value opens the quality dialog.
 */
package unnamed;

import android.view.View;

import com.valterel.yt.YtPlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final YtPlayerActivity activity;

    public PlayerClickListener(YtPlayerActivity ytPlayerActivity, int i) {
        this.action = i;
        this.activity = ytPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        YtPlayerActivity ytPlayerActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = YtPlayerActivity.NO_FLAGS;
                ytPlayerActivity.finish();
                return;
            case 1:
                int i2 = YtPlayerActivity.NO_FLAGS;
                // Starts an engine update with a selector-0 task. It then clears the video info
                // and the progressive flag, shows the loading view, hides the error box, and runs
                // a selector-4 task on the activity's executor.
                EngineHelper.startEngineUpdate(ytPlayerActivity, new YtPlayerTask(ytPlayerActivity, 0));
                ytPlayerActivity.videoInfo = null;
                ytPlayerActivity.forceProgressive = false;
                ytPlayerActivity.loadingView.setVisibility(View.VISIBLE);
                ytPlayerActivity.errorBox.setVisibility(View.GONE);
                YtPlayerTask ytPlayerTask = new YtPlayerTask(ytPlayerActivity, 4);
                ytPlayerActivity.executor.execute(ytPlayerTask);
                return;
            default:
                int i3 = YtPlayerActivity.NO_FLAGS;
                ytPlayerActivity.showQualityDialog();
                return;
        }
    }
}
