/*
 * Runs one fixed SearchView action on the UI thread or wherever it is posted, picked by the index
 * given at construction. Index 2 shows the view and indexes above 3 or below 0 request focus and
 * the keyboard.
 */
package unnamed;

import com.google.android.material.search.SearchView;

public final class ViewRunnable2 implements Runnable {
    public final SearchView searchView;
    public final int action;

    public ViewRunnable2(SearchView searchView, int i) {
        this.action = i;
        this.searchView = searchView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cases 0 and 1 call the static methods lO and Il with the stored view; any value other
        // than 0, 1 or 2 takes the default.
        switch (this.action) {
            case 0:
                SearchView.lO(this.searchView);
                break;
            case 1:
                SearchView.Il(this.searchView);
                break;
            case 2:
                this.searchView.show();
                break;
            default:
                this.searchView.requestFocusAndShowKeyboardIfNeeded();
                break;
        }
    }
}
