/*
 * Long-click listener for a radio station row. It asks the adapter's activity to toggle the stored
 * station as a favorite, and returns true so the long press counts as consumed.
 */
package unnamed;

import android.view.View;

import com.valterel.code.RadioActivity;

public final class RadioLongClickListener implements View.OnLongClickListener {
    public final StreamInfo item;
    public final RadioStationAdapter owner;

    public RadioLongClickListener(RadioStationAdapter radioStationAdapter, StreamInfo item) {
        this.owner = radioStationAdapter;
        this.item = item;
    }

    public final boolean onLongClick(View v) {
        RadioStationAdapter radioStationAdapter = this.owner;
        radioStationAdapter.getClass();
        int DEFAULT_INDEX = RadioActivity.DEFAULT_INDEX;
        radioStationAdapter.activity.toggleFavorite(this.item);
        return true;
    }
}
