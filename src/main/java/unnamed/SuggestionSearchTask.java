/*
 * Two-stage suggestion lookup driven by SearchTextWatcher. The watcher-built task hands non-empty
 * text to the activity's ioExecutor as a new state 0 task. That task asks the engine for
 * suggestions and posts an ApkPostDownloadTask of type 1 back through the activity's mainHandler,
 * carrying the same listener, search box and results layout.
 */
package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.valterel.yt.YtActivity;

import java.util.ArrayList;

import org.json.JSONArray;

// State 0 fetches search suggestions and posts them to the main thread;
// state 1 clears the results for an empty query, else runs state 0 on the
// activity's executor.
public final class SuggestionSearchTask implements Runnable {

	public final int state;
	/**
	 * A YtActivity in state 0 and a SearchTextWatcher in state 1; run casts to the type matching
	 * the state.
	 */
	public final Object target;
	public final String query;
	public final ThemedDialogBuilder listener;
	public final EditText searchBox;
	public final LinearLayout resultsLayout;

	@Override
	public final void run() {
		switch (state) {
			case 0: {
				String query = this.query;
				YtActivity activity = (YtActivity) this.target;
				ArrayList<String> suggestions;
				try {
					// The engine reply must be a JSON array of strings; any failure, including a
					// parse error, gives a null list, which is still posted.
					JSONArray arr = new JSONArray(AppHelper.requireEngine(activity).suggestions(query));
					suggestions = new ArrayList<>();
					for (int i = 0; i < arr.length(); i++) suggestions.add(arr.getString(i));
				} catch (Throwable t) {
					suggestions = null;
				}
				activity.mainHandler.post(new ApkPostDownloadTask(activity, suggestions, listener, searchBox, query, resultsLayout, 1));
				break;
			}
			default: {
				YtActivity activity = ((SearchTextWatcher) target).activity;
				String query = this.query;
				LinearLayout resultsLayout = this.resultsLayout;
				// Query must be non-null here; an empty query clears the results at once without
				// starting a lookup.
				if (query.isEmpty()) {
					resultsLayout.removeAllViews();
				} else {
					activity.ioExecutor.execute(new SuggestionSearchTask(activity, query, listener, searchBox, resultsLayout));
				}
				break;
			}
		}
	}

	public SuggestionSearchTask(YtActivity activity, String str, ThemedDialogBuilder listener, EditText searchBox, LinearLayout resultsLayout) {
		this.state = 0;
		this.target = activity;
		this.query = str;
		this.listener = listener;
		this.searchBox = searchBox;
		this.resultsLayout = resultsLayout;
	}

	public SuggestionSearchTask(SearchTextWatcher searchTextWatcher, ThemedDialogBuilder listener, EditText searchBox, LinearLayout resultsLayout, String str) {
		this.state = 1;
		this.target = searchTextWatcher;
		this.listener = listener;
		this.searchBox = searchBox;
		this.resultsLayout = resultsLayout;
		this.query = str;
	}
}
