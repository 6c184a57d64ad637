/*
 * Moves focus inside the player screen. Selector 0 focuses the group list; any other value focuses
 * the grid and selects its first cell when one exists.
 */
package unnamed;

import com.valterel.code.PlayerActivity;

public final class FocusRunnable2 implements Runnable {
    public final int which;
    public final PlayerItemClickListener2 holder;

    public FocusRunnable2(PlayerItemClickListener2 playerItemClickListener2, int i) {
        this.which = i;
        this.holder = playerItemClickListener2;
    }

    @Override
    public final void run() {
        switch (this.which) {
            case 0:
                this.holder.activity.groupList.requestFocus();
                return;
            default:
                PlayerActivity playerActivity = this.holder.activity;
                playerActivity.gridView.requestFocus();
                // An empty grid still gets focus but no selection, since selecting position 0
                // needs an item.
                if (playerActivity.gridView.getCount() > 0) {
                    playerActivity.gridView.setSelection(0);
                    return;
                }
                return;
        }
    }
}
