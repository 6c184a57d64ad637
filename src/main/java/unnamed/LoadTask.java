/*
 * Deferred work items for a browse card and the video feed screen. Kind 2 delivers one page of
 * feed results to the activity, which appends them to its adapter. The page is applied only if it
 * still answers the activity's latest request and the activity is still alive. Other kinds load
 * metadata for a card.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;

import com.valterel.yt.YtActivity;

import java.util.ArrayList;
import java.util.List;

public final class LoadTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int intArg;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Always makes a kind 2 task carrying a feed page; the request id lets run discard pages from
     * older requests.
     */
    public LoadTask(YtActivity ytActivity, int requestId, List list, FeedLoader feedLoader) {
        this.kind = 2;
        this.target = ytActivity;
        this.intArg = requestId;
        this.firstArg = list;
        this.secondArg = feedLoader;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                BrowseCard browseCard = (BrowseCard) this.target;
                // Wraps the card and channel item in a dispatcher, which the metadata loader
                // receives as its callback.
                EventDispatcher eventDispatcher = new EventDispatcher(0, browseCard, (ChannelItem2) this.secondArg);
                MetadataLoader.load(browseCard.activity, (String) this.firstArg, this.intArg, eventDispatcher);
                return;
            case 1:
                throw new UnsupportedOperationException("HlsInterstitialsAdsLoader internal");
            default:
                YtActivity ytActivity = (YtActivity) this.target;
                final int i = this.intArg;
                final List list = (List) this.firstArg;
                final FeedLoader feedLoader = (FeedLoader) this.secondArg;
                // A page is stale when the activity has started a newer request since it was asked
                // for. Stale pages are dropped without touching loadingMore.
                if (i == ytActivity.requestId && !ytActivity.isDestroyed()) {
                    ytActivity.loadingMore = false;
                    // A null list marks the end of the feed, while an empty list only means this
                    // page was empty.
                    if (list == null) {
                        ytActivity.endReached = true;
                        return;
                    }
                    if (!list.isEmpty()) {
                        final VideoAdapter videoAdapter = ytActivity.adapter;
                        final ArrayList items = videoAdapter.items;
                        final int size = items.size();
                        items.addAll(list);
                        // Items are appended first, then the range from the old size is announced.
                        // For example, 20 existing and 10 new items report an insertion at
                        // position 20 with count 10.
                        videoAdapter.notifyItemRangeInserted(size, list.size());
                    } else if (feedLoader.hasMore) {
                        // An empty page with more left triggers the next load at once, so the user
                        // is not left waiting on a page that showed nothing.
                        ytActivity.loadMore();
                    }
                }
                return;
        }
    }

    /**
     * Argument order differs from the field order: target, firstArg, intArg, secondArg, then kind
     * last.
     */
    public LoadTask(Object obj, Object obj2, int i, Object obj3, int i2) {
        this.kind = i2;
        this.target = obj;
        this.firstArg = obj2;
        this.intArg = i;
        this.secondArg = obj3;
    }
}
