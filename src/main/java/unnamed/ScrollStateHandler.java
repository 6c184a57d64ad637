/*
 * Pauses Glide image requests for the activity while a list is flinging and resumes them on every
 * other scroll state, so images load only once fast scrolling ends.
 */
package unnamed;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.valterel.code.PlayerActivity;

public final class ScrollStateHandler implements AbsListView.OnScrollListener {
    public final PlayerActivity activity;

    public ScrollStateHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any exception from Glide is ignored, leaving requests paused or resumed as they were.
        try {
            if (scrollState == SCROLL_STATE_FLING) {
                Glide.with(activity).pauseRequests();
            } else {
                Glide.with(activity).resumeRequests();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
