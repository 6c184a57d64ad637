/*
 * Handles clicks for a SearchActivity. Mode 0 finishes the activity, and any other mode calls
 * startVoiceRecognition. The clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.valterel.code.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            default:
                activity.startVoiceRecognition();
                return;
        }
    }
}
