/*
 * Runnable that delivers a finished result to its receiver, with kind choosing which one. The
 * receivers are a DRM session acquisition event, a chosen dialog option, search results, the next
 * page of a video feed, or loaded video details for the player. target, value and extra carry the
 * receiver, an int and the result, with meanings fixed per kind, and kinds 0 and 3 only throw. The
 * search and player branches do nothing once their activity is destroyed. The feed branch fetches
 * its page inside run, then posts the parsed items to the activity's main handler.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;

import com.golden8k.iptv.car.R;
import com.valterel.code.SearchActivity;
import com.valterel.yt.YtActivity;
import com.valterel.yt.YtPlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public final class ResultDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;
    public final Object extra;

    public ResultDispatchTask(Object target, int value, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("DeviceProfileWriter internal");
            case 1:
                ((DrmSessionEventListener) extra).onDrmSessionAcquired(((DrmSessionEventListener.EventDispatcher) target).windowIndex, ((DrmSessionEventListener.EventDispatcher) target).mediaPeriodId, value);
                return;
            case 2:
                ((AlertDialog) target).dismiss();
                ((OptionChosenListener) extra).onOptionChosen(value);
                return;
            case 3:
                throw new UnsupportedOperationException("ListenerSet internal");
            case 4:
                SearchActivity searchActivity = (SearchActivity) target;
                // value is the search generation this result belongs to. Results from an older
                // search, where the counter has moved on, or arriving after destruction, are
                // dropped silently.
                if (value == searchActivity.searchCounter && !searchActivity.isDestroyed()) {
                    searchActivity.loadingBar.setVisibility(View.GONE);
                    // Earlier results are replaced, not appended. The list then scrolls back to
                    // the top, and the status line shows the count, so 7 results put '7' into
                    // search_results.
                    searchActivity.results.clear();
                    List list = (ArrayList) extra;
                    searchActivity.results.addAll(list);
                    searchActivity.resultAdapter.notifyDataSetChanged();
                    searchActivity.resultsView.scrollToPosition(0);
                    searchActivity.statusText.setText(searchActivity.getString(R.string.search_results, String.valueOf(list.size())));
                    return;
                }
                return;
            case 5:
                YtActivity ytActivity = (YtActivity) target;
                FeedLoader feedLoader = (FeedLoader) extra;
                Object[][] sections = YtActivity.SECTIONS;
                List items = Collections.EMPTY_LIST;
                try {
                    // With no further pages or no engine, no request is made and items stays an
                    // empty list.
                    if (feedLoader.hasMore && feedLoader.engine != null) {
                        com.valterel.tube.api.Engine engine = feedLoader.engine;
                        int pageId = feedLoader.pageId;
                        // pageId selects the next page. The response's items array is parsed, and
                        // its 'more' flag, false when absent, is stored for the next call.
                        JSONObject response = new JSONObject(engine.more(pageId));
                        items = FeedLoader.parseItems(ytActivity, response.getJSONArray("items"));
                        feedLoader.hasMore = response.optBoolean("more");
                    }
                } catch (Throwable e) {
                    // Any failure, JSON errors included, reaches LoadTask as null items rather
                    // than an empty list.
                    items = null;
                }
                // value is handed to LoadTask unchanged, along with the same loader.
                ytActivity.mainHandler.post(new LoadTask(ytActivity, value, items, feedLoader));
                return;
            default:
                int noFlags = YtPlayerActivity.NO_FLAGS;
                if (!((YtPlayerActivity) target).isDestroyed()) {
                    JSONObject info = (JSONObject) extra;
                    YtPlayerActivity ytPlayerActivity = (YtPlayerActivity) target;
                    // A null info means loading failed, so value goes to showError and playback
                    // does not start.
                    if (info == null) {
                        ytPlayerActivity.showError(value);
                        return;
                    }
                    ytPlayerActivity.videoInfo = info;
                    VideoInfo videoInfo = ytPlayerActivity.videoItem;
                    // Fields already set on the video item are kept; only empty ones are filled
                    // from keys t, c and i.
                    if (videoInfo.title.isEmpty()) {
                        videoInfo.title = info.optString("t");
                    }
                    if (videoInfo.channel.isEmpty()) {
                        videoInfo.channel = info.optString("c");
                    }
                    if (videoInfo.thumbnail.isEmpty()) {
                        videoInfo.thumbnail = info.optString("i");
                    }
                    // A zero or negative date is replaced by 'd', clamped at 0, so a missing or
                    // negative 'd' leaves 0.
                    if (videoInfo.date <= 0) {
                        videoInfo.date = Math.max(0L, info.optLong("d"));
                    }
                    // live is always overwritten and is false when 'l' is absent.
                    videoInfo.live = info.optBoolean("l");
                    if (videoInfo.description.isEmpty()) {
                        // The channel may itself have just been filled from info.
                        videoInfo.description = videoInfo.channel;
                    }
                    TextView textView = (TextView) ytPlayerActivity.playerView.findViewById(R.id.tube_title);
                    if (textView != null) {
                        textView.setText(ytPlayerActivity.videoItem.title);
                    }
                    VideoInfo current = ytPlayerActivity.videoItem;
                    // Resume applies only to non-live videos whose resumePosition is still
                    // negative. The saved value under 'pos_' plus the video id is multiplied by
                    // 1000, so 90 becomes 90000; a missing or zero entry changes nothing.
                    if (!current.live && ytPlayerActivity.resumePosition < 0) {
                        long savedPos = ytPlayerActivity.getSharedPreferences("yt_history", 0).getLong("pos_" + current.getVideoId(), 0L);
                        if (savedPos > 0) {
                            ytPlayerActivity.resumePosition = savedPos * 1000;
                            Toast.makeText(ytPlayerActivity, ytPlayerActivity.getString(R.string.yt_resumed, AppHelper.formatDuration(savedPos)), 0).show();
                        }
                    }
                    // Playback starts only after videoInfo, the item fields and resumePosition are
                    // set.
                    ytPlayerActivity.startPlayback();
                    return;
                }
                return;
        }
    }

    /**
     * Same fields as the first constructor, but extra comes before value in the argument list.
     */
    public ResultDispatchTask(Object target, Object extra, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.value = value;
    }
}
