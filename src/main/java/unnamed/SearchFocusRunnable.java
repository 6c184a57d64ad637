/*
 * Runs one SearchActivity step as a Runnable, picked by action: 0 performs the search, 1 starts
 * voice recognition, and any other value moves focus to the results view.
 */
package unnamed;

import com.valterel.code.SearchActivity;

public final class SearchFocusRunnable implements Runnable {
    public final int action;
    public final SearchActivity searchActivity;

    public SearchFocusRunnable(SearchActivity searchActivity, int i) {
        this.action = i;
        this.searchActivity = searchActivity;
    }

    @Override
    public final void run() {
        SearchActivity activity = this.searchActivity;
        switch (this.action) {
            case 0:
                int[] ints = SearchActivity.searchTypeIds;
                activity.performSearch();
                break;
            case 1:
                int[] ints2 = SearchActivity.searchTypeIds;
                activity.startVoiceRecognition();
                break;
            default:
                // Only focus moves here; no search runs for these values.
                activity.resultsView.requestFocus();
                break;
        }
    }
}
