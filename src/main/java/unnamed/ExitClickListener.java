/*
 * Handles the positive button of the modern home's dialogs, with kind choosing the branch. Logout
 * clears the cached catalog file, the ApiClient cache, the stored login keys and the shared
 * AppState session fields and item lists, then starts the login screen as a fresh task. Clearing
 * favourites or history empties the AppState collections, saves them and shows a toast. Every
 * other kind commits preferences and ends the whole process.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.LoginActivity;

import java.io.File;

/**
 * Positive buttons of the modern home's dialogs: 0 exit (saves pending preferences and closes the
 * app), 1 change code (logout), 2 clear favourites, 3 clear history.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final HomeActivityV2 activity;
    /**
     * Only 1, 2 and 3 have their own branch; any other value, not just 0, reaches the exit path
     * after the switch.
     */
    public final int kind;

    public ExitClickListener(HomeActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1: {
                try {
                    // A missing file only makes delete return false; an exception is swallowed so
                    // logout still completes.
                    new File(this.activity.getApplicationContext().getFilesDir(), "catalog.json").delete();
                } catch (Exception e) {
                }
                ApiClient.cache.clear();
                // commit writes synchronously, so these keys are already gone from storage when
                // the login screen starts.
                AppState.prefs.edit().remove("active_code").remove("xt_user").remove("xt_pass").remove("login_mode").commit();
                AppState.activationCode = "";
                AppState.hashKey = "";
                AppState.sessionTag = "";
                AppState.accountHint = "";
                AppState.loginStatus = 0;
                AppState.allItems.clear();
                AppState.pendingItems.clear();
                AppState.selectedItems.clear();
                Intent intent = new Intent(this.activity, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK drops the home from the back stack, so Back from the
                // login screen cannot return to the logged-out home.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
            case 2:
                AppState.favoriteKeys.clear();
                AppState.favoriteData.clear();
                AppState.saveFavoriteKeys();
                Toast.makeText(this.activity, this.activity.getString(R.string.fav_cleared), Toast.LENGTH_SHORT).show();
                return;
            case 3:
                AppState.watchHistory.clear();
                // The history is saved before Watch Next is started with it.
                AppState.saveWatchHistory();
                WatchNextHelper.startWatchNext(this.activity);
                Toast.makeText(this.activity, this.activity.getString(R.string.history_cleared), Toast.LENGTH_SHORT).show();
                return;
            default:
                break;
        }
        // A failing commit is swallowed so the app still closes.
        try {
            SharedPreferences prefs = AppState.prefs;
            if (prefs != null) {
                prefs.edit().commit();
            }
        } catch (Exception e) {
        }
        // finishAffinity closes this task's activities and System.exit then ends the process, so
        // no background work survives.
        this.activity.finishAffinity();
        System.exit(0);
    }
}
