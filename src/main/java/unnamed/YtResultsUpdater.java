/*
 * Runnable that applies a finished feed load to the video activity, but only while its request id
 * still matches the activity's current one and the activity is not destroyed, so results of
 * superseded requests are dropped. A null list shows a failure message with buttons, an empty list
 * shows an empty message, and a non-empty list replaces the adapter contents and scrolls to the
 * top.
 */
package unnamed;

import android.view.View;

import com.golden8k.iptv.car.R;
import com.valterel.yt.YtActivity;

import java.util.ArrayList;
import java.util.List;

public final class YtResultsUpdater implements Runnable {
    public final String errorDetail;
    public final ArrayList results;
    public final int requestId;
    public final FeedLoader holder;
    public final YtActivity activity;

    public final boolean searchMode;

    public YtResultsUpdater(YtActivity activity2, int requestId2, boolean searchMode2,
            ArrayList results2, String errorDetail2, FeedLoader feedLoader) {
        this.activity = activity2;
        this.requestId = requestId2;
        this.searchMode = searchMode2;
        this.results = results2;
        this.errorDetail = errorDetail2;
        this.holder = feedLoader;
    }

    @Override
    public final void run() {
        YtActivity ytActivity = this.activity;
        // If request 3 finishes after request 4 has started, ytActivity.requestId is 4 and this
        // update does nothing.
        if (this.requestId == ytActivity.requestId && !ytActivity.isDestroyed()) {
            ytActivity.loadingView.setVisibility(View.GONE);
            // In search mode the heading is hidden when there is no query and otherwise titled
            // with the query; outside search mode it is left unchanged.
            if (this.searchMode && ytActivity.searchQuery == null) {
                ytActivity.headingView.setVisibility(View.GONE);
            } else if (this.searchMode) {
                ytActivity.headingView.setText(ytActivity.getString(R.string.yt_search_title, ytActivity.searchQuery));
            }
            List arrayList = this.results;
            if (arrayList == null) {
                String string = ytActivity.getString(R.string.yt_load_failed);
                StringBuilder message = new StringBuilder().append(string);
                String detailSuffix;
                // The error detail is only shown in debuggable builds.
                if ((ytActivity.getApplicationInfo().flags & 2) != 0 && (detailSuffix = this.errorDetail) != null) {
                    // Two newlines separate the detail from the generic failure text.
                    detailSuffix = "\n\n".concat(detailSuffix);
                } else {
                    detailSuffix = "";
                }
                StringBuilder fullMessage = message.append(detailSuffix);
                String messageText;
                messageText = fullMessage.toString();
                ytActivity.messageText.setText(messageText);
                // Message buttons appear only for failures; the empty-list case below hides them.
                ytActivity.messageButtons.setVisibility(View.VISIBLE);
                ytActivity.messageBox.setVisibility(View.VISIBLE);
            } else if (arrayList.isEmpty()) {
                String emptyText;
                // Feed kind 2 gets its own history-empty wording, and all other kinds share the
                // generic empty text.
                if (this.holder.kind == 2) {
                    emptyText = ytActivity.getString(R.string.yt_history_empty);
                } else {
                    emptyText = ytActivity.getString(R.string.yt_empty);
                }
                ytActivity.messageText.setText(emptyText);
                ytActivity.messageButtons.setVisibility(View.GONE);
                ytActivity.messageBox.setVisibility(View.VISIBLE);
            } else {
                VideoAdapter videoAdapter = ytActivity.adapter;
                // Adapter items are replaced, not appended to, before the change is announced.
                videoAdapter.items.clear();
                videoAdapter.items.addAll(arrayList);
                videoAdapter.notifyDataSetChanged();
                ytActivity.layoutManager.scrollToPosition(0);
                // Callback 0 is posted only when a search query exists, while callback 1 is posted
                // for every non-empty result; when both are posted, 0 runs first.
                if (ytActivity.searchQuery != null) {
                    ytActivity.recyclerView.post(new ResultCallback2(ytActivity, 0));
                }
                ytActivity.recyclerView.post(new ResultCallback2(ytActivity, 1));
            }
        }
    }
}
