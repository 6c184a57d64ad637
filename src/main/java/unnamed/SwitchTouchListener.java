/*
 * Touch listener that, for kind 0, forwards each event to a DragStartHelper and returns its result
 * as the consumed flag. Any other kind throws on the first event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.DragStartHelper;

import com.google.android.material.search.SearchView;

public final class SwitchTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public SwitchTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // target must be a DragStartHelper here, or the cast fails.
                return ((DragStartHelper) this.target).onTouch(view, motionEvent);
            default:
                throw new UnsupportedOperationException("SearchView internal");
        }
    }
}
