/*
 * Wraps a view so that focus can be requested on it later from a Runnable.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                throw new UnsupportedOperationException("BottomAppBar internal");
            default:
                // Any kind other than 0 asks for focus. The request has no effect if the view
                // cannot take focus at that moment.
                this.view.requestFocus();
                break;
        }
    }

}
