/*
 * Runs one deferred action on an activity chosen by taskType: type 0 passes the payload as a
 * search query to a YtActivity, and every other type stores the payload as "max_height" and then
 * applies it to a YtPlayerActivity.
 */
package unnamed;

import android.app.Activity;

import com.valterel.yt.YtActivity;
import com.valterel.yt.YtPlayerActivity;

// Small actions on an activity: a search, or storing and applying a max height.
public final class ActivityActionTask implements Runnable {

	public final int taskType;
	public final Activity activity;
	public final Object payload;

	public ActivityActionTask(Object payload, int taskType, Activity activity) {
		this.taskType = taskType;
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	public final void run() {
		Object payload = this.payload;
		Activity activity = this.activity;
		switch (taskType) {
			case 0:
				YtActivity ytActivity = (YtActivity) activity;
				ytActivity.search((String) payload);
				break;
			default:
				YtPlayerActivity playerActivity = (YtPlayerActivity) activity;
				// Payload must be a non-null Integer here, since a null unboxes to a
				// NullPointerException.
				int intValue = (Integer) payload;
				playerActivity.prefs.edit().putInt("max_height", intValue).apply();
				playerActivity.applyMaxHeight(intValue);
				break;
		}
	}
}
