/*
 * Sets D-pad focus links between two rows of HomeActivity views. Each view in the first row gets a
 * down target and each view in the second row an up target. That target is either the fixed
 * schedule button, when reversed is true, or the nearest horizontal view in the other row. If no
 * nearest view is found, the card_netflix or btn_search id passed to the activity is used.
 */
package unnamed;

import android.view.View;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivity;

public final class FocusLinkTask implements Runnable {
        /** Wires down/up focus between the first row of views and the second. */
        public FocusLinkTask(HomeActivity homeActivity, int[] iArr, boolean z, int[] iArr2) {
                this.activity = homeActivity;
            this.firstIds = iArr;
            this.reversed = z;
            this.secondIds = iArr2;
        }

    @Override
    public void run() {
        // Only the first five firstIds are read, so the array needs at least five entries or this
        // throws; ids with no view in the layout are skipped.
        for (int i = 0; i < 5; i++) {
            View findViewById = this.activity.findViewById(this.firstIds[i]);
            if (findViewById != null) {
                findViewById.setNextFocusDownId(this.reversed ? R.id.btn_schedule : this.activity.findNearestHorizontal(findViewById, this.secondIds, R.id.card_netflix));
            }
        }
        // The same holds here for the first nine secondIds.
        for (int i = 0; i < 9; i++) {
            View findViewById2 = this.activity.findViewById(this.secondIds[i]);
            if (findViewById2 != null) {
                findViewById2.setNextFocusUpId(this.reversed ? R.id.btn_schedule : this.activity.findNearestHorizontal(findViewById2, this.firstIds, R.id.btn_search));
            }
        }
    }

    public final HomeActivity activity;
    public final int[] secondIds;
    public final boolean reversed;
    public final int[] firstIds;
}
