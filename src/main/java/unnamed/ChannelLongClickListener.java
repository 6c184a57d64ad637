package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valterel.code.PlayerActivity;

/**
 * A long press on a grid item toggles it as a favourite. Returning true consumes the press, so no
 * click follows.
 */
public final class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PlayerActivity activity;

    public ChannelLongClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.toggleFavorite(position);
        return true;
    }
}
