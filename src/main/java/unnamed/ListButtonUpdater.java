/*
 * Runnable bound to a DetailsPanel. In mode 0 it toggles the player's current details item in the
 * favourites list, and in mode 1 in the kids list, then updates the button text; any other mode
 * seeks the host back to position 0.
 */
package unnamed;

import android.widget.TextView;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.ArrayList;

public final class ListButtonUpdater implements Runnable {

    /**
     * 0 toggles the favourite, 1 toggles the kids list, and anything else restarts playback from
     * 0.
     */
    public final int mode;
    public final DetailsPanel panel;

    public ListButtonUpdater(DetailsPanel panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void run() {
        boolean filled;
        switch (mode) {
            case 0: {
                DetailsPanel panel = this.panel;
                TextView label = panel.myListText;
                PlayerActivity host = (PlayerActivity) panel.host.player;
                ChannelItem2 item = host.detailsItem;
                // With no details item nothing is toggled, and the label falls back to the add
                // text.
                if (item == null) {
                    filled = false;
                } else {
                    // toggleFavorite returns the new membership, which chooses between the save
                    // and remove calls and is also the flag copied below.
                    boolean newState = AppState.toggleFavorite(host.detailsMode, item.id);
                    item.favorite = newState;
                    if (newState) AppState.saveFavorite(host.detailsMode, item);
                    else AppState.removeFavorite(host.detailsMode, item.id);
                    // Entries with the same id in allItems and gridItems get the same flag, so
                    // both lists show the new state after the refresh.
                    for (ChannelItem2 entry : (ArrayList<ChannelItem2>) host.allItems) {
                        if (entry.id == item.id) entry.favorite = newState;
                    }
                    for (ChannelItem2 entry : (ArrayList<ChannelItem2>) host.gridItems) {
                        if (entry.id == item.id) entry.favorite = newState;
                    }
                    host.channelAdapter2.notifyDataSetChanged();
                    CategoryAdapter categories = host.catAdapter;
                    // The category adapter may be null; when it exists, its selection is reset to
                    // the host's current category before it redraws.
                    if (categories != null) {
                        categories.selectedIndex = host.categoryId;
                        categories.notifyDataSetChanged();
                    }
                    filled = newState;
                }
                int textId = filled ? R.string.details_mylist_on : R.string.details_mylist_add;
                label.setText(panel.context.getString(textId));
                return;
            }
            case 1: {
                DetailsPanel panel = this.panel;
                TextView label = panel.kidsText;
                PlayerActivity host = (PlayerActivity) panel.host.player;
                ChannelItem2 item = host.detailsItem;
                // The && short-circuits, so toggleKidsItem runs only when an item is selected; its
                // result chooses the label.
                filled = item != null && EngineHelper.toggleKidsItem(host.detailsMode, item);
                int textId = filled ? R.string.kids_in_list : R.string.kids_add_item;
                label.setText(panel.context.getString(textId));
                return;
            }
            case 2: {
                panel.host.seekToPosition(0L);
                return;
            }
            default: {
                panel.host.seekToPosition(0L);
                return;
            }
        }
    }
}
