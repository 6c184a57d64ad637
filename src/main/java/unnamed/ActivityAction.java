/*
 * Runs one of several app actions on a held Activity, with the kind code fixed at construction
 * choosing which, so one Runnable class can be posted or passed to helpers for many jobs. The
 * kinds restart the activity, open the unknown-sources settings, set a kids PIN, clear kids data,
 * show the kids menu or enable kids mode, return to the right home screen, handle favorites in or
 * toward the player, and open search. Kind 2 passes a new kind 4 instance to AppHelper.createPin,
 * and kind 4 only shows the PIN-saved toast.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.KidsHomeActivity;
import com.valterel.code.PlayerActivity;

public final class ActivityAction implements Runnable {
    /**
     * Selects the branch in run: values 0 to 8 each have their own case, and every other value,
     * negatives included, opens search.
     */
    public final int kind;
    public final Activity activity;

    public ActivityAction(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Class<?> homeClass;
        switch (this.kind) {
            case 0:
                // ActivityCompat.recreate rebuilds the activity through a full lifecycle restart.
                ActivityCompat.recreate(this.activity);
                return;
            case 1:
                Activity activity = this.activity;
                // The package: URI scopes the settings screen to this app's own install-source
                // permission.
                Uri parse = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", parse);
                try {
                    activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // If no activity handles the per-app screen, the general security settings
                    // open instead; if that also fails, a toast reports it and the exception does
                    // not leave run.
                    try {
                        activity.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                        return;
                    } catch (Exception ignored) {
                        Toast.makeText(activity, activity.getString(R.string.upd_perm_toast), 1).show();
                        return;
                    }
                }
            case 2:
                Activity activity2 = this.activity;
                // The kind 4 callback gets the same activity, so its toast appears on the screen
                // that asked for the PIN.
                AppHelper.createPin(activity2, new ActivityAction(activity2, 4));
                return;
            case 3:
                SharedPreferences.Editor edit = AppState.prefs.edit();
                // Removals go into the editor, not the map being iterated, so the loop is not
                // disturbed, and apply commits all of them as one batch after the loop.
                for (String str : AppState.prefs.getAll().keySet()) {
                    if (str.startsWith("kids_")) {
                        edit.remove(str);
                    }
                }
                edit.apply();
                Activity activity3 = this.activity;
                // This runs only after the kids keys have been dropped, and the removal is then
                // confirmed with a toast.
                WatchNextHelper.startWatchNext(activity3);
                AppHelper.showToast(activity3, activity3.getString(R.string.kids_removed));
                return;
            case 4:
                Activity activity4 = this.activity;
                AppHelper.showToast(activity4, activity4.getString(R.string.kids_pin_saved));
                return;
            case 5:
                AppHelper.showKidsMenu(this.activity);
                return;
            case 6:
                AppHelper.enableKidsMode(this.activity);
                return;
            case 7:
                // Kids mode takes priority over the theme setting; otherwise the modern theme
                // picks HomeActivityV2, and any other value, null included, picks the classic
                // HomeActivity.
                if (EngineHelper.isKidsModeOn()) {
                    homeClass = KidsHomeActivity.class;
                } else if ("modern".equals(AppState.getHomeTheme())) {
                    homeClass = HomeActivityV2.class;
                } else {
                    homeClass = HomeActivity.class;
                }
                Activity activity5 = this.activity;
                activity5.startActivity(new Intent(activity5, homeClass).addFlags(67108864).addFlags(536870912));
                return;
            case 8:
                Activity activity6 = this.activity;
                // When the held activity is an ActivityListener, it is treated as the
                // PlayerActivity. The branch closes an open details overlay, refreshes the browser
                // if the second bottom bar is not visible, and then posts a hide-controls task.
                if (activity6 instanceof ActivityListener) {
                    PlayerActivity playerActivity = (PlayerActivity) ((ActivityListener) activity6);
                    if (playerActivity.isDetailsOpen()) {
                        playerActivity.removeOverlay();
                    }
                    if (playerActivity.bottomBar2.getVisibility() != View.VISIBLE) {
                        playerActivity.refreshBrowser();
                    }
                    // Posting to channelList delays hiding the controls until the current work on
                    // the UI thread has finished.
                    playerActivity.channelList.post(new HideControlsRunnable(playerActivity, 24));
                    return;
                }
                // Outside the player, kids mode blocks this action; otherwise a new PlayerActivity
                // starts in initial mode 1 with favorites shown.
                if (EngineHelper.isKidsModeOn()) {
                    return;
                }
                Intent intent2 = new Intent(activity6, (Class<?>) PlayerActivity.class);
                intent2.putExtra("INITIAL_MODE", 1);
                intent2.putExtra("INITIAL_FAVORITES", true);
                activity6.startActivity(intent2);
                return;
            default:
                // Any kind not listed opens search with an empty query.
                RemoteHelper.openSearch(this.activity, "");
                return;
        }
    }
}
