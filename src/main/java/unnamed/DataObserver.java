package unnamed;

import android.database.DataSetObserver;

import com.valterel.code.PlayerActivity;

/**
 * Keeps the browse header (section, category and item count) in step with the grid adapter.
 */
public final class DataObserver extends DataSetObserver {
    public final PlayerActivity activity;

    public DataObserver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        PlayerActivity.updateBrowseHeader(this.activity);
    }
}
