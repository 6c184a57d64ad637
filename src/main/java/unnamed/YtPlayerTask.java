/*
 * Runnable for YtPlayerActivity work, with the index choosing the job. Two retry jobs act only
 * while the error box shows: they reset the stored video info and progressive flag, show loading,
 * and start the fetch job on the activity's executor. The fetch job asks the engine for stream
 * data for the current video id. It posts the parsed JSON, or a failure message resource, back
 * through the activity handler as a ResultDispatchTask. The other jobs hide the seek hint, or save
 * a max height of 0 and apply it.
 */
package unnamed;

import android.view.View;

import com.golden8k.iptv.car.R;
import com.valterel.yt.YtPlayerActivity;

import org.json.JSONObject;

public final class YtPlayerTask implements Runnable {
    public final int index;
    public final YtPlayerActivity activity;

    public YtPlayerTask(YtPlayerActivity ytPlayerActivity, int i) {
        this.index = i;
        this.activity = ytPlayerActivity;
    }

    @Override
    public final void run() {
        int i = 0;
        YtPlayerActivity ytPlayerActivity;
        JSONObject timedText;
        Throwable th;
        switch (this.index) {
            case 0:
                int i2 = YtPlayerActivity.NO_FLAGS;
                // The retry runs only while the activity is alive and the error box is visible;
                // once it hides the box, a second trigger does nothing.
                if (!this.activity.isDestroyed() && this.activity.errorBox.getVisibility() == View.VISIBLE) {
                    this.activity.videoInfo = null;
                    this.activity.forceProgressive = false;
                    this.activity.loadingView.setVisibility(View.VISIBLE);
                    this.activity.errorBox.setVisibility(View.GONE);
                    this.activity.executor.execute(new YtPlayerTask(this.activity, 4));
                    return;
                }
                return;
            case 1:
                this.activity.seekHint.setVisibility(View.GONE);
                return;
            case 2:
                int i3 = YtPlayerActivity.NO_FLAGS;
                if (!this.activity.isDestroyed() && this.activity.errorBox.getVisibility() == View.VISIBLE) {
                    this.activity.videoInfo = null;
                    this.activity.forceProgressive = false;
                    this.activity.loadingView.setVisibility(View.VISIBLE);
                    this.activity.errorBox.setVisibility(View.GONE);
                    this.activity.executor.execute(new YtPlayerTask(this.activity, 4));
                    return;
                }
                return;
            case 3:
                int i4 = YtPlayerActivity.NO_FLAGS;
                // apply() writes the preference asynchronously, so applyMaxHeight runs without
                // waiting for the disk write.
                this.activity.prefs.edit().putInt("max_height", 0).apply();
                this.activity.applyMaxHeight(0);
                return;
            default:
                int i5 = YtPlayerActivity.NO_FLAGS;
                ytPlayerActivity = this.activity;
                ytPlayerActivity.getClass();
                timedText = null;
                try {
                    // Either timedText is set and i stays 0, or the call throws and timedText
                    // stays null while i holds a message id; ResultDispatchTask receives both.
                    timedText = new JSONObject(AppHelper.requireEngine(ytPlayerActivity)
                            .stream(ytPlayerActivity.videoItem.getVideoId()));
                } catch (Throwable th2) {
                    th = th2;
                    String msg = th.getMessage();
                    i = R.string.yt_video_failed;
                    // "age" and "unavailable" messages get their own strings; any other message,
                    // or a null one, keeps the generic failure id.
                    if ("age".equals(msg)) {
                        i = R.string.yt_video_age;
                    } else if ("unavailable".equals(msg)) {
                        i = R.string.yt_video_unavailable;
                    }
                }
                // Posting through the handler runs the result task on that handler's thread; the
                // task is built with 6 as its index.
                this.activity.handler.post(new ResultDispatchTask(ytPlayerActivity, timedText, i,
                        6));
                return;
        }
    }
}
