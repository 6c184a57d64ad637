/*
 * Background loader that walks a snapshot of categories from shared app state, loads each
 * category's children through the activity, and collects them in locked lists that the UI thread
 * copies into the activity's grid. categoryId picks the source list (pending items for 1, selected
 * items otherwise) and the target: id 2 gathers channels into historyItems, other ids gather
 * sub-items into items. Every category processed publishes progress, so refreshList runs on the UI
 * thread after each step and once more in onPostExecute, which also hides the loading bar and may
 * show a toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlaylistLoadTask extends AsyncTask {

    public final ArrayList items;
    public final int categoryId;

    public final PlayerActivity activity;


    public final ArrayList historyItems;


    public final ArrayList categories;

    /**
     * Set the first time the grid receives items, so the grid is revealed and the follow-up
     * runnable is posted only once per task.
     */
    public boolean listShown;

    public PlaylistLoadTask(PlayerActivity playerActivity, int i) {
        activity = playerActivity;
        categoryId = i;
        items = new ArrayList();
        historyItems = new ArrayList();
        listShown = false;
        // The source list is chosen once here; doInBackground copies it when it starts, so changes
        // made after that copy do not affect the walk.
        categories = categoryId == 1 ? AppState.pendingItems : AppState.selectedItems;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        int index = 0;
        ArrayList<Category> snapshot;
        // Iterating a copy means changes to the shared list while loading runs do not disturb this
        // iterator.
        snapshot = new ArrayList<Category>(categories);
        Iterator<Category> iterator = snapshot.iterator();
        while (iterator.hasNext()) {
            Category currentCategory = iterator.next();
            // Null entries and types of zero or below are skipped, but they still count toward
            // progress.
            if (currentCategory == null || currentCategory.type <= 0) {
                // Category not loadable (null or type <= 0)
            } else {
                // A failed load is retried once after half a second. The second result is ignored,
                // and whatever the category then holds is collected either way.
                if (!PlayerActivity.loadChildItems(activity, currentCategory, categoryId)) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException ignored) {
                    }

                    PlayerActivity.loadChildItems(activity, currentCategory, categoryId);
                }
                // For id 2 the category's channels feed historyItems, which refreshList reads back
                // as categories; for other ids subItems feed items.
                if (categoryId == 2) {
                    // Locked because refreshList reads these lists on the UI thread while this
                    // loop may still be appending.
                    synchronized (historyItems) {
                        historyItems.addAll(currentCategory.channels);
                    }
                } else {
                    synchronized (items) {
                        items.addAll(currentCategory.subItems);
                    }
                }
            }
            Integer[] progressArgs;
            progressArgs = new Integer[1];
            // Progress carries the 1-based count of entries handled, for example 3 after the third
            // category. onProgressUpdate ignores the value and only refreshes.
            int processedIndex = index + 1;
            index++;
            progressArgs[0] = Integer.valueOf(processedIndex);
            publishProgress(progressArgs);
        }
        return Boolean.TRUE;
    }


    /**
     * Rebuilds both activity lists from scratch on every call, so repeated progress updates do not
     * duplicate entries. The rebuild is skipped while the activity is finishing or destroyed, or
     * once it has switched to another category.
     */
    public final void refreshList() {
        PlayerActivity currentActivity;
        if (activity.isFinishing() || activity.isDestroyed()
                || activity.categoryId != categoryId) {
            // skip
        } else {
            currentActivity = activity;
            currentActivity.gridItems.clear();
            currentActivity.allItems.clear();
            if (categoryId == 2) {
                ArrayList<Category> locked = historyItems;
                synchronized (locked) {
                    for (Category cat : locked) {
                        // Each history category becomes a grid item. Its type serves as both id
                        // and categoryId, query as logo, group as poster and label as cast, with
                        // type 2 and an empty live URL.
                        ChannelItem2 historyItemView = new ChannelItem2();
                        historyItemView.id = cat.type;
                        historyItemView.title = cat.name;
                        historyItemView.type = 2;
                        historyItemView.categoryId = historyItemView.id;
                        historyItemView.logoUrl = cat.query;
                        historyItemView.posterUrl = cat.group;
                        historyItemView.cast = cat.label;
                        historyItemView.liveUrl = "";
                        currentActivity.gridItems.add(historyItemView);
                        currentActivity.allItems.add(historyItemView);
                    }
                }
            } else {
                ArrayList<ChannelItem2> locked2 = items;
                synchronized (locked2) {
                    currentActivity.gridItems.addAll(items);
                    currentActivity.allItems.addAll(items);
                }
            }
            // Spacing, item status and the adapter are updated only after both lists are rebuilt,
            // so the adapter sees the new contents.
            currentActivity.updateLayoutSpacing();
            PlayerActivity.refreshItemStatus(currentActivity);
            currentActivity.channelAdapter2.notifyDataSetChanged();
            // Only the first non-empty refresh shows the grid, selects position 0 and posts the
            // follow-up runnable; later refreshes only update the data.
            if (!currentActivity.gridItems.isEmpty() && !listShown) {
                listShown = true;
                currentActivity.gridView.setVisibility(View.VISIBLE);
                currentActivity.gridView.setSelection(0);
                currentActivity.gridView.setItemChecked(-1, true);
                currentActivity.gridView.post(new TaskRunner2(this, 27));
            }
        }
    }


    @Override
    public final void onPostExecute(Object result) {
        Boolean isSuccess = (Boolean) result;
        PlayerActivity currentActivity = activity;
        // The loading bar is hidden even when refreshList below skips the rebuild.
        currentActivity.loadingBar2.setVisibility(View.GONE);
        refreshList();
        // The toast appears only while the activity is still showing this category and the grid is
        // empty after the final refresh.
        boolean shouldShowToast = currentActivity.isFinishing()
                || currentActivity.isDestroyed()
                || currentActivity.categoryId != categoryId
                || !currentActivity.gridItems.isEmpty();

        if (!shouldShowToast) {
            Toast.makeText(currentActivity, currentActivity.getString(R.string.content_load_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onProgressUpdate(Object[] params) {
        Integer[] progressPercent = (Integer[]) params;
        refreshList();
    }
}
