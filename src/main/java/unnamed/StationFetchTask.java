package unnamed;

import android.os.AsyncTask;

import com.valterel.code.LoginActivity;
import com.valterel.code.PlayerActivity;

import java.util.ArrayList;

/**
 * Loads the category list of one content type (0 live, 1 films, 2 series) in the background and
 * rebuilds the player's category list when it arrives. Only the account mode (ApiClient) can
 * fetch lists; in code mode the lists come with the login and nothing is fetched.
 */
public final class StationFetchTask extends AsyncTask<Void, Void, Boolean> {
    public final PlayerActivity activity;
    public final int type;
    public final ArrayList<Category> items;

    public StationFetchTask(PlayerActivity activity, int type, ArrayList items) {
        this.activity = activity;
        this.type = type;
        this.items = items;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        if (!AppState.isLoggedIn()) return Boolean.FALSE;
        try {
            if (items.isEmpty()) LoginActivity.loadCategories();
            // Same loads as after an account login (FetchTask, TaggedRunnable #24).
            if (type == 0) {
                PlayerActivity.parseCategoryJson(0, ApiClient.load("channels"), items);
            } else if (type == 1) {
                PlayerActivity.loadMoviesFromCache();
            } else {
                PlayerActivity.parseCategoryJson(2, ApiClient.load("series_list"), items);
            }
        } catch (Exception e) {
            return Boolean.FALSE;
        }
        return !items.isEmpty();
    }

    @Override
    protected final void onPostExecute(Boolean loaded) {
        PlayerActivity activity = this.activity;
        if (loaded && !activity.isFinishing() && !activity.isDestroyed() && activity.categoryId == type) {
            activity.setCategory(type);
        }
    }
}
