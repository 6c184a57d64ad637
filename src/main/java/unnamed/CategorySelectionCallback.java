package unnamed;

import android.app.Activity;

import com.golden8k.iptv.car.R;

import java.util.HashSet;

/**
 * Saves the categories checked in the kids category list of one type (0 live, 1 films, 2 series):
 * the set EngineHelper.getKidsCategoryIds reads back.
 */
public final class CategorySelectionCallback implements ResultCallback {
    public final Activity activity;
    public final int type;

    public CategorySelectionCallback(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResult(HashSet<String> selected) {
        AppState.prefs.edit().putStringSet("kids_cats_" + this.type, new HashSet<>(selected)).apply();
        AppHelper.showToast(this.activity, this.activity.getString(R.string.kids_saved));
    }
}
