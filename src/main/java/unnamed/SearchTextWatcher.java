/*
 * Debounces typing in the search field. Each text change cancels the suggestion search still
 * waiting on the activity's main handler and schedules a new one 300 ms later with the trimmed
 * text, so a search runs only after typing pauses. The pending task is kept in the activity's
 * pendingAction so the next change can find and cancel it.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valterel.yt.YtActivity;

public final class SearchTextWatcher implements TextWatcher {
   public final LinearLayout container;
   public final EditText searchField;
   public final YtActivity activity;
   public final ThemedDialogBuilder adapter;

   public SearchTextWatcher(final YtActivity activity, final ThemedDialogBuilder adapter, final EditText searchField, final LinearLayout container) {
      this.activity = activity;
      this.adapter = adapter;
      this.searchField = searchField;
      this.container = container;
   }

   public void afterTextChanged(final Editable editable) {
      YtActivity ytActivity = this.activity;
      SuggestionSearchTask pending = ytActivity.pendingAction;
      Handler handler = ytActivity.mainHandler;
      if (pending != null) {
         // Removing a task that has already run, or was never posted, has no effect on the
         // Handler.
         handler.removeCallbacks(pending);
      }

      String query = editable.toString().trim();
      SuggestionSearchTask task = new SuggestionSearchTask(this, this.adapter, this.searchField, this.container, query);
      this.activity.pendingAction = task;
      handler.postDelayed(task, 300L);
   }

   public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
   }

   public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
   }
}
