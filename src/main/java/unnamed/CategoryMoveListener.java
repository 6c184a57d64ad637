/*
 * Click handler for a category's move control. On each click it works out the target index from
 * its stored position and mode, then calls CategoryOrderActivity.moveCategory.
 */
package unnamed;

import android.view.View;

import com.valterel.code.CategoryOrderActivity;

public final class CategoryMoveListener implements View.OnClickListener {

    public final int mode;
    public final CategoryOrderActivity activity;
    public final int position;

    /**
     * Example: position 3 with mode 0 moves to index 2 with the flag true. Mode 1 moves to index 4
     * with the flag false.
     */
    public CategoryMoveListener(final CategoryOrderActivity activity, final int position, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final int i = CategoryOrderActivity.initMarker;
        final CategoryOrderActivity categoryOrder = this.activity;
        final int position = this.position;
        final int mode = this.mode;
        // mode 0 moves the category up one place, any other mode moves it down
        categoryOrder.moveCategory(position, (mode != 0) ? (position + 1) : (position - 1), mode == 0);
    }
}
