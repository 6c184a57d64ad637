/*
 * Handles remote-control keys for the player screen's lists and grid; one class serves several
 * views, and mode picks the branch. Each branch reads and moves the activity's shared selection
 * state (currentIndex for the grid, selectedIndex and selectedSubCategoryIndex for the two lists),
 * then moves the view's selection or focus to match. Returning true consumes the key and false
 * leaves it to the view. Every branch acts only on ACTION_DOWN.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.valterel.code.PlayerActivity;

// D-pad and back key handling for the player screen's lists and grid, chosen by mode.
public final class PlayerKeyListener2 implements View.OnKeyListener {

    public final int mode;
    public final PlayerActivity activity;

    public PlayerKeyListener2(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        PlayerActivity p = activity;
        switch (mode) {
            case 0: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    p.gridView.requestFocus();
                    // A negative index means nothing is selected yet; clamping it to 0 lands on
                    // the first grid cell.
                    if (p.currentIndex < 0) p.currentIndex = 0;
                    p.gridView.setSelection(p.currentIndex);
                    return true;
                }
                // Here Back only moves focus into the grid and consumes the key, so it does not
                // leave the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    p.gridView.requestFocus();
                    return true;
                }
                return false;
            }
            case 1: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    p.navigateBack();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int first = p.channelList.getFirstVisiblePosition();
                    // The page step is the number of rows currently on screen, kept at least 1 so
                    // an empty list can't make it zero.
                    int visible = Math.max(1, p.channelList.getChildCount());
                    // Left pages up only once the list is scrolled past its top; selection 25 with
                    // 8 rows shown becomes 17, while at first row 0 the key is consumed with no
                    // change.
                    if (first > 0) {
                        p.selectedIndex = Math.max(0, p.selectedIndex - visible);
                        p.channelList.smoothScrollToPosition(p.selectedIndex);
                        p.channelList.setSelection(p.selectedIndex);
                        p.channelList.setItemChecked(p.selectedIndex, true);
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right jumps to the grid's first cell only when the grid is showing and
                    // non-empty; the key is consumed either way.
                    if (p.gridView.getVisibility() == View.VISIBLE && p.gridView.getCount() > 0) {
                        p.currentIndex = 0;
                        p.gridView.setSelection(0);
                        p.gridView.requestFocus();
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    p.navigateBack();
                    return true;
                }
                return false;
            }
            case 3: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    p.navigateBack();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int first = p.channelListView.getFirstVisiblePosition();
                    int visible = p.channelListView.getChildCount();
                    // Near the top (first visible position within one screenful of 0), Left
                    // toggles between the ends instead of paging: 0 becomes count-1 and any other
                    // index becomes 0.
                    if (first <= visible) {
                        if (p.selectedSubCategoryIndex == 0) p.selectedSubCategoryIndex = p.channelListView.getCount() - 1;
                        else p.selectedSubCategoryIndex = 0;
                        p.channelListView.smoothScrollToPosition(p.selectedSubCategoryIndex);
                        p.channelListView.setSelection(p.selectedSubCategoryIndex);
                    } else {
                        // Otherwise the selection steps back one screenful; with 10 rows shown,
                        // selection 34 becomes 24.
                        p.selectedSubCategoryIndex -= visible;
                        p.channelListView.smoothScrollToPosition(first - visible);
                        p.channelListView.setSelection(p.selectedSubCategoryIndex);
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int first = p.channelListView.getFirstVisiblePosition();
                    int visible = p.channelListView.getChildCount();
                    int lastVisible = first + visible;
                    // When the last row is already in view, Right toggles between the last row and
                    // row 0.
                    if (lastVisible >= p.channelListView.getCount()) {
                        if (p.selectedSubCategoryIndex == p.channelListView.getCount() - 1) p.selectedSubCategoryIndex = 0;
                        else p.selectedSubCategoryIndex = p.channelListView.getCount() - 1;
                        p.channelListView.smoothScrollToPosition(p.selectedSubCategoryIndex);
                        p.channelListView.setSelection(p.selectedSubCategoryIndex);
                    } else {
                        p.selectedSubCategoryIndex += visible;
                        // Paging past the end clamps to the last row; with count 30, first 15, 10
                        // rows shown and selection 25, the result 35 is clamped to 29.
                        if (p.selectedSubCategoryIndex >= p.channelListView.getCount()) {
                            p.selectedSubCategoryIndex = p.channelListView.getCount() - 1;
                            p.channelListView.smoothScrollToPosition(p.selectedSubCategoryIndex);
                        } else {
                            p.channelListView.smoothScrollToPosition(lastVisible);
                        }
                        p.channelListView.setSelection(p.selectedSubCategoryIndex);
                    }
                    return true;
                }
                return false;
            }
            default: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                int cols = p.gridView.getNumColumns();
                // When the grid reports no column count, 1 column is assumed for categoryId 0, or
                // for categoryId 2 with viewMode 2 or higher, and 6 otherwise.
                if (cols <= 0) cols = (p.categoryId == 0 || (p.categoryId == 2 && p.viewMode >= 2)) ? 1 : 6;
                int count = p.gridView.getCount();
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    p.navigateBack();
                    return true;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        if (p.currentIndex < 0) p.currentIndex = 0;
                        // Down moves one row only if a cell exists below; with 6 columns and 18
                        // items, index 14 stays put because 20 is past the end.
                        if (p.currentIndex + cols < count) {
                            p.currentIndex += cols;
                            p.gridView.setSelection(p.currentIndex);
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        if (p.currentIndex < 0) p.currentIndex = 0;
                        // In the top row, Up hands focus to the search box, made focusable first,
                        // but only if it is visible.
                        if (p.currentIndex >= cols) {
                            p.currentIndex -= cols;
                            p.gridView.setSelection(p.currentIndex);
                        } else if (p.searchInput != null && p.searchInput.getVisibility() == View.VISIBLE) {
                            p.searchInput.setFocusable(true);
                            p.searchInput.setFocusableInTouchMode(true);
                            p.searchInput.requestFocus();
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        if (p.currentIndex < 0) p.currentIndex = 0;
                        // The column is currentIndex % cols; at column 0, Left leaves the grid for
                        // the channel list.
                        if (p.currentIndex % cols != 0) {
                            p.currentIndex--;
                            p.gridView.setSelection(p.currentIndex);
                        } else {
                            p.channelList.requestFocus();
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        if (p.currentIndex < 0) p.currentIndex = 0;
                        // Right stops at the last column and at the last item. From there, focus
                        // goes to the media panel's watch button only if that panel is visible and
                        // has a current item.
                        if (p.currentIndex % cols != cols - 1 && p.currentIndex < count - 1) {
                            p.currentIndex++;
                            p.gridView.setSelection(p.currentIndex);
                        } else if (p.mediaSession != null && p.mediaSession.visible
                                && p.mediaSession.currentItem != null && p.mediaSession.container.getVisibility() == View.VISIBLE) {
                            p.mediaSession.watchButton.requestFocus();
                        }
                        return true;
                    }
                    default:
                        return false;
                }
            }
        }
    }
}
