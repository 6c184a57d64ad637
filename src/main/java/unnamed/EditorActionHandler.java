/*
 * Handles editor actions from text fields by switching on an integer kind fixed at construction.
 * Each kind casts the stored target to a different type and reacts to it. Every kind except the
 * default consumes the action whatever its id.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valterel.code.PlayerActivity;
import com.valterel.code.SearchActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public EditorActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0:
                TextView textView2 = (TextView) this.target;
                // The follow-up is posted on the field that fired the action and runs 300 ms
                // later, with the stored TextView handed to a kind-1 ViewActionRunnable.
                textView.postDelayed(new ViewActionRunnable(textView2, 1), 300L);
                return true;
            case 1:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                playerActivity.gridView.requestFocus();
                // On an empty grid the focus still moves, but setSelection is skipped.
                if (playerActivity.gridView.getCount() > 0) {
                    playerActivity.gridView.setSelection(0);
                }
                return true;
            case 2:
                TaskRunner runnable = (TaskRunner) this.target;
                runnable.run();
                return true;
            case 3:
                SearchActivity searchActivity = (SearchActivity) this.target;
                // The lookup can return null, and then only the focus move below happens.
                InputMethodManager imm = (InputMethodManager) searchActivity.getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchActivity.queryInput.getWindowToken(), 0);
                }
                searchActivity.resultsView.requestFocus();
                return true;
            default:
                // Action ids 3, 6 and 2 are the IME search, done and go actions. A key-down of
                // keycode 66, which is Enter, also triggers. Anything else returns false so the
                // default handling runs.
                if (actionId == 3 || actionId == 6 || actionId == 2 || (event != null && event.getKeyCode() == 66 && event.getAction() == 0)) {
                    TaskRunnable runnable2 = (TaskRunnable) this.target;
                    runnable2.run();
                    return true;
                }
                return false;
        }
    }
}
