/*
 * Focus listener that moves a selection to a fixed value when a view gains focus: a DetailsPanel
 * row in mode 0, or a HomeActivity tab in any other mode. Losing focus changes nothing.
 */
package unnamed;

import android.view.View;

import com.valterel.code.HomeActivity;

public final class FocusSelector implements View.OnFocusChangeListener {

    public final int mode;
    public final Object target;
    /**
     * Index that is selected when the owning view takes focus.
     */
    public final int value;

    public FocusSelector(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onFocusChange(View v, boolean focus) {
        int value = this.value;
        Object target = this.target;
        switch (mode) {
            case 0: {
                DetailsPanel panel = (DetailsPanel) target;
                if (focus) {
                    int current = panel.focusIndex;
                    // Skipping equal values avoids reselecting a row that is already current.
                    if (current != value) panel.select(value);
                } else {
                    panel.getClass();
                }
                return;
            }
            default: {
                HomeActivity tab = (HomeActivity) target;
                if (focus) {
                    int current = tab.selectedTab;
                    // selectedTab is written before updateTabFocus and refreshTab run, and the
                    // equality test skips all three when focus returns to the current tab.
                    if (current != value) {
                        tab.selectedTab = value;
                        tab.updateTabFocus();
                        tab.refreshTab();
                    }
                } else {
                    int state = HomeActivity.DEFAULT_MODE;
                }
                return;
            }
        }
    }
}
