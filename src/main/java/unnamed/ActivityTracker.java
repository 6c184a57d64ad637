/*
 * Lifecycle callbacks that keep RemoteHelper.activityRef pointing at the resumed activity and keep
 * a started-activity count for RemoteServer. A start cancels any pending noopTask and starts the
 * server when the "remote_on" preference is set. The stop that brings the count to zero schedules
 * noopTask after five seconds, so a new start within that window cancels it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the resumed activity for the remote helper and counts started
 * activities for the remote server.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	@Override
	public final void onActivityPaused(Activity activity) {
		// Only clear the reference if it still points to this activity.
		if (RemoteHelper.activityRef.get() == activity) RemoteHelper.activityRef = new WeakReference<>(null);
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		RemoteHelper.activityRef = new WeakReference<>(activity);
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

	@Override
	public final void onActivityDestroyed(Activity activity) {}

	@Override
	public final void onActivityStarted(Activity activity) {
		// The count changes under the RemoteServer class lock, the same lock onActivityStopped
		// takes.
		synchronized (RemoteServer.class) {
			RemoteServer.activityCount++;
		}
		RemoteServer.mainHandler.removeCallbacks(RemoteServer.noopTask);
		SharedPreferences prefs = AppState.prefs;
		if (prefs != null && prefs.getBoolean("remote_on", false)) RemoteServer.startServer();
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		boolean shouldStop;
		synchronized (RemoteServer.class) {
			// Clamped at zero so an unmatched stop cannot drive the count negative.
			RemoteServer.activityCount = Math.max(0, RemoteServer.activityCount - 1);
			shouldStop = RemoteServer.activityCount == 0;
		}
		if (shouldStop) {
			RemoteServer.mainHandler.postDelayed(RemoteServer.noopTask, 5000L);
		}
	}
}
