/*
 * Selection listener for PlayerActivity adapter views. Kind 0 tracks the selected group, and in
 * category 2 it stores the selected Category in AppState.seriesCategory and refreshes the grid.
 * Any other kind stores the position as currentIndex and refreshes the quality panel.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valterel.code.PlayerActivity;

public final class PlayerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PlayerActivity activity;
    public final int kind;

    public PlayerItemSelectedListener(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                playerActivity.lastGroupIndex = position;
                // The bounds check keeps groupItems.get within the list, and categoryId 2 limits
                // the grid update to that category. lastGroupIndex is updated before this check,
                // whatever the outcome.
                if (playerActivity.categoryId == 2 && position >= 0 && position < playerActivity.groupItems.size()) {
                    playerActivity.updateGridItems(AppState.seriesCategory = (Category) playerActivity.groupItems.get(position), false);
                    return;
                }
                return;
            default:
                PlayerActivity playerActivity2 = this.activity;
                playerActivity2.currentIndex = position;
                playerActivity2.updateQualityPanel();
                return;
        }
    }

    /**
     * Clearing the selection does nothing, so the previous index and grid stay as they were.
     */
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.kind;
    }

    private final void clearAdapter(AdapterView adapterView) {
    }

    private final void resetSelection(AdapterView adapterView) {
    }
}
