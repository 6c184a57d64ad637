/*
 * Handles remote-control and D-pad keys for two views. Kind 0 moves focus between a browse card's
 * watch and favourite buttons and the player's grid. The other kind lets the menu key toggle a
 * radio station's favourite state. Returning true consumes the key so the platform's default focus
 * search does not also run.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.valterel.code.PlayerActivity;
import com.valterel.code.RadioActivity;

public final class KeyListener implements View.OnKeyListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public KeyListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean z;
        switch(this.kind) {
            case 0:
                BrowseCard browseCard = (BrowseCard) this.first;
                boolean z2 = true;
                // Action 0 is KeyEvent.ACTION_DOWN; the other checks below act on either the press
                // or the release.
                boolean isDown = keyEvent.getAction() == 0;
                PlayerControlCallback playerControlCallback = (PlayerControlCallback) this.second;
                // Key code 4 is BACK. Focus returns to the grid only on release, but the press is
                // consumed too, so the activity never sees the back key here.
                if (i == 4) {
                    if (!isDown) {
                        PlayerActivity playerActivity = (PlayerActivity) playerControlCallback.player;
                        playerActivity.gridView.requestFocus();
                        int i2 = playerActivity.currentIndex;
                        // Reselects the current index only when it lies inside the grid's item
                        // count, for example index 5 with 3 items is skipped.
                        if (i2 >= 0 && i2 < playerActivity.gridView.getCount()) {
                            playerActivity.gridView.setSelection(playerActivity.currentIndex);
                        }
                    }
                    return z2;
                }
                View view2 = browseCard.watchButton;
                View view3 = browseCard.favButton;
                // Key codes 19 and 20 are D-pad up and down. They skip every branch and keep z2
                // true, so vertical moves are swallowed.
                if (i != 19 && i != 20) {
                    if (i != 21) {
                        if (i != 22) {
                            z2 = false;
                        } else if (isDown && view == view2 && view3.getVisibility() == View.VISIBLE) {
                            view3.requestFocus();
                        }
                    } else {
                        // Key code 21 is D-pad left. From the favourite button it steps back to
                        // the watch button; from anywhere else it leaves the card for the grid.
                        if (isDown) {
                            if (view == view3) {
                                view2.requestFocus();
                            } else {
                                PlayerActivity playerActivity2 = (PlayerActivity) playerControlCallback.player;
                                playerActivity2.gridView.requestFocus();
                                int i3 = playerActivity2.currentIndex;
                                if (i3 >= 0 && i3 < playerActivity2.gridView.getCount()) {
                                    playerActivity2.gridView.setSelection(playerActivity2.currentIndex);
                                }
                            }
                        }
                    }
                }
                return z2;
            default:
                z = false;
                RadioStationAdapter adapter = (RadioStationAdapter) this.first;
                // Key code 82 is MENU and action 1 is ACTION_UP, so the toggle fires once per
                // press, on release. Any other key returns false and passes on.
                if (i == 82 && keyEvent.getAction() == 1) {
                    // static read kept for class initialization
                    int radioFlag = RadioActivity.DEFAULT_INDEX;
                    adapter.activity.toggleFavorite((StreamInfo) this.second);
                    z = true;
                }
                return z;
        }
    }
}
