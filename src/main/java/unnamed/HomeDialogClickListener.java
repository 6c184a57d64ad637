/*
 * Handles clicks for several HomeActivity dialogs, with the constructor index choosing the action.
 * The actions are exiting the app, jumping to a picked match and restarting the carousel timer,
 * signing out to the login screen, clearing watch history, and clearing favorites. They act on
 * shared static state in AppState and ApiClient as well as on the activity. Only the match action
 * reads the clicked position; the others do the same thing whatever item was pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivity;
import com.valterel.code.LoginActivity;

import java.io.File;

public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final HomeActivity activity;

    public HomeDialogClickListener(HomeActivity homeActivity, int i) {
        this.index = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2;
        switch (this.index) {
            case 0:
                i2 = HomeActivity.DEFAULT_MODE;
                this.activity.getClass();
                try {
                    SharedPreferences prefs = AppState.prefs;
                    if (prefs != null) {
                        // Commits the editor while the process is still alive; a null prefs or a
                        // thrown exception is skipped so the exit below still runs.
                        prefs.edit().commit();
                    }
                } catch (Exception e) {
                }
                this.activity.finishAffinity();
                // finishAffinity first closes this task's activities, then System.exit ends the
                // process with status 0.
                System.exit(0);
                return;
            case 1:
                // Clamps the position to the last match index, e.g. position 7 with 5 matches
                // shows index 4; an empty list yields -1.
                this.activity.showMatch(Math.min(i, this.activity.matches.size() - 1));
                this.activity.carouselHandler.removeCallbacks(this.activity.carouselTick);
                // Removing before posting leaves a single pending tick, so the carousel waits
                // 14000 ms after this manual pick before it advances.
                this.activity.carouselHandler.postDelayed(this.activity.carouselTick, 14000);
                return;
            case 2:
                i2 = HomeActivity.DEFAULT_MODE;
                Context appContext = this.activity.getApplicationContext();
                try {
                    // A failed delete or exception is ignored, so sign-out goes on even if the
                    // catalog file remains.
                    new File(appContext.getFilesDir(), "catalog.json").delete();
                } catch (Exception e) {
                }
                ApiClient.cache.clear();
                // commit() writes the removals synchronously, so the stored credentials and login
                // mode are gone before LoginActivity starts.
                AppState.prefs.edit().remove("active_code").remove("xt_user").remove("xt_pass").remove("login_mode").commit();
                // Resets the in-memory session fields and item lists as well, so no screen keeps
                // data from the old login.
                AppState.activationCode = "";
                AppState.hashKey = "";
                AppState.sessionTag = "";
                AppState.accountHint = "";
                AppState.loginStatus = 0;
                AppState.allItems.clear();
                AppState.pendingItems.clear();
                AppState.selectedItems.clear();
                Intent intent = new Intent(this.activity, LoginActivity.class);
                intent.setFlags(335577088);
                this.activity.startActivity(intent);
                // finish() closes this HomeActivity once the login screen has been started.
                this.activity.finish();
                return;
            case 3:
                i2 = HomeActivity.DEFAULT_MODE;
                this.activity.getClass();
                AppState.watchHistory.clear();
                // Clearing the list alone changes only memory; saveWatchHistory stores the
                // now-empty history, then the continue-watching row is rebuilt and WatchNextHelper
                // is started.
                AppState.saveWatchHistory();
                this.activity.refreshContinueWatching();
                WatchNextHelper.startWatchNext(this.activity);
                Toast.makeText(this.activity, this.activity.getString(R.string.history_cleared), 0).show();
                return;
            default:
                i2 = HomeActivity.DEFAULT_MODE;
                this.activity.getClass();
                // Any index above 3, or a negative one, ends here: both favorite collections are
                // emptied, then saveFavoriteKeys persists the keys.
                AppState.favoriteKeys.clear();
                AppState.favoriteData.clear();
                AppState.saveFavoriteKeys();
                Toast.makeText(this.activity, this.activity.getString(R.string.fav_cleared), 0).show();
                return;
        }
    }
}
