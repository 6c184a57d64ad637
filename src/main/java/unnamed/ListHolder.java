package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.valterel.code.PlayerActivity;

/**
 * Loads a category's content in the background for the player's browse lists.
 * Mode 0 loads a series' episodes (grouped into seasons); the open details panel for that series
 * then lists them, and a series that is the selected vodCategory fills the season list or grid.
 * Mode 1 (no category given) loads the selected vodCategory, or else liveCategory, and shows it.
 * Mode 2 fills missing logos and category ids of a category's items that are already shown.
 */
public final class ListHolder extends AsyncTask<String, Void, Boolean> {
    public final PlayerActivity activity;
    public final Category category;
    public final int mode;
    // Details panel the loaded series goes to (mode 0); its focusView gets focus back otherwise.
    public DetailsPanel owner;

    public ListHolder(PlayerActivity activity) {
        this(activity, AppState.vodCategory != null ? AppState.vodCategory : AppState.liveCategory, 1);
    }

    public ListHolder(PlayerActivity activity, Category category, int mode) {
        this.activity = activity;
        this.category = category;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        if (mode != 2) activity.loadingBar2.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Category cat = category;
        if (cat == null) return Boolean.FALSE;
        if (mode == 2) {
            for (Object item : cat.subItems.toArray()) {
                PlayerActivity.fillItemDetails(activity, (ChannelItem2) item);
            }
            return Boolean.TRUE;
        }
        // A series holds episodes, so it is loaded as an item list (type 1).
        boolean loaded = PlayerActivity.loadChildItems(activity, cat, mode == 0 ? 1 : activity.categoryId);
        if (loaded && mode == 0) PlayerActivity.groupEpisodesBySeason(cat);
        return loaded;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        PlayerActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) return;
        if (mode == 2) {
            a.channelAdapter2.notifyDataSetChanged();
            return;
        }
        a.loadingBar2.setVisibility(View.GONE);
        if (mode == 0) {
            DetailsPanel panel = a.detailsLoader;
            if (panel != null && panel.category == category && panel.isOpen()) {
                owner = panel;
                panel.loading = false;
                panel.select(0);
                if (panel.childContainer.getChildCount() > 0) panel.childContainer.getChildAt(0).requestFocus();
                return;
            }
            if (category != AppState.vodCategory) return;
        } else if (category != AppState.vodCategory && category != AppState.liveCategory) {
            // The user moved to another category meanwhile.
            return;
        }
        if (!loaded) return;
        if (!category.channels.isEmpty()) {
            a.groupItems.clear();
            a.groupItems.addAll(category.channels);
            a.groupAdapter.notifyDataSetChanged();
            a.groupList.setVisibility(View.VISIBLE);
            a.groupList.setSelection(0);
            a.groupList.requestFocus();
        } else {
            a.gridItems.clear();
            a.allItems.clear();
            a.gridItems.addAll(category.subItems);
            a.allItems.addAll(category.subItems);
            a.viewMode = category == AppState.liveCategory && AppState.vodCategory == null ? 1 : 2;
            a.updateLayoutSpacing();
            PlayerActivity.refreshItemStatus(a);
            a.channelAdapter2.notifyDataSetChanged();
            a.gridView.setVisibility(View.VISIBLE);
            a.gridView.setSelection(0);
            a.gridView.requestFocus();
        }
        PlayerActivity.updateBrowseHeader(a);
    }
}
