/*
 * Single click listener that performs one of several UI actions picked by an integer code, casting
 * target and extra to whatever that action needs. Dialog codes close a dialog and then run a
 * Runnable. Player and search codes build an Intent from a data object and start PlayerActivity or
 * YtPlayerActivity. The theme codes save a preference and swap between the two home screens, and
 * the radio codes open a section or start the tapped station. Each code must be paired with
 * matching target and extra types, or the casts throw ClassCastException on click.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.PlayerActivity;
import com.valterel.code.RadioActivity;
import com.valterel.code.SearchActivity;
import com.valterel.yt.YtActivity;
import com.valterel.yt.YtPlayerActivity;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch; codes 0 to 10 are matched explicitly and any other value falls to
     * the video branch.
     */
    public final int action;
    /**
     * Object acted on; its required class depends on action, for example MessageDialog for 0 and
     * HomeActivity for 3 to 5.
     */
    public final Object target;
    /**
     * Per-action payload, such as a Runnable callback, an AlertDialog array or a row item; it may
     * be null only for codes 0 and 2, which check it.
     */
    public final Object extra;

    public ActionClickListener(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        Object data = this.extra;
        Object target = this.target;
        switch (action) {
            // The dialog is dismissed before the callback runs, so the callback always sees it
            // closed; a null extra just closes the dialog.
            case 0: {
                MessageDialog dialog = (MessageDialog) target;
                dialog.dialog.dismiss();
                Runnable callback = (Runnable) data;
                if (callback != null) callback.run();
                return;
            }
            // Unlike codes 0 and 2, the Runnable is not null-checked here, so extra must be
            // non-null for this code.
            case 1: {
                ((AlertDialog) target).dismiss();
                ((Runnable) data).run();
                return;
            }
            case 2: {
                ThemedDialogBuilder builder = (ThemedDialogBuilder) target;
                builder.dialog.dismiss();
                Runnable callback = (Runnable) data;
                if (callback != null) callback.run();
                return;
            }
            // Reopens the player from history: status becomes INITIAL_MODE and width becomes
            // INITIAL_HISTORY_CHN_ID, with INITIAL_HISTORY set to true.
            case 3: {
                int state = HomeActivity.DEFAULT_MODE;
                HomeActivity home = (HomeActivity) target;
                home.getClass();
                Intent intent = new Intent(home, PlayerActivity.class);
                PlaybackProgress progress = (PlaybackProgress) data;
                intent.putExtra("INITIAL_MODE", progress.status);
                intent.putExtra("INITIAL_HISTORY", true);
                intent.putExtra("INITIAL_HISTORY_CHN_ID", progress.width);
                home.startActivity(intent);
                return;
            }
            // Opens the player at one item, with info.flags as the mode and info.index as
            // OPEN_ITEM_ID.
            case 4: {
                int state = HomeActivity.DEFAULT_MODE;
                HomeActivity home = (HomeActivity) target;
                home.getClass();
                Intent intent = new Intent(home, PlayerActivity.class);
                PlaybackInfo info = (PlaybackInfo) data;
                intent.putExtra("INITIAL_MODE", info.flags);
                intent.putExtra("OPEN_ITEM_ID", info.index);
                home.startActivity(intent);
                return;
            }
            // Switches to the modern home screen: the dialog at index 0 is closed, "home_theme" is
            // written only when AppState.prefsEditor exists, and finish() removes the old screen
            // so Back does not return to it.
            case 5: {
                int state = HomeActivity.DEFAULT_MODE;
                HomeActivity home = (HomeActivity) target;
                home.getClass();
                AlertDialog[] dialogs = (AlertDialog[]) data;
                dialogs[0].dismiss();
                SharedPreferences.Editor editor = AppState.prefsEditor;
                if (editor != null) editor.putString("home_theme", "modern").apply();
                Intent intent = new Intent(home, HomeActivityV2.class);
                home.startActivity(intent);
                home.finish();
                return;
            }
            // Mirror of code 5 that stores "classic" and goes back to HomeActivity.
            case 6: {
                int state = HomeActivityV2.DEFAULT_MODE;
                HomeActivityV2 homeV2 = (HomeActivityV2) target;
                homeV2.getClass();
                AlertDialog[] dialogs = (AlertDialog[]) data;
                dialogs[0].dismiss();
                SharedPreferences.Editor editor = AppState.prefsEditor;
                if (editor != null) editor.putString("home_theme", "classic").apply();
                Intent intent = new Intent(homeV2, HomeActivity.class);
                homeV2.startActivity(intent);
                homeV2.finish();
                return;
            }
            // Shows the radio section named by the clicked item's key.
            case 7: {
                RadioHolder holder = (RadioHolder) target;
                holder.getClass();
                String code = ((SideItem) data).key;
                int state = RadioActivity.DEFAULT_INDEX;
                RadioActivity activity = holder.activity;
                activity.showSection(code);
                return;
            }
            // getAdapterPosition gives -1 once the holder is no longer bound, and the bounds test
            // ignores such clicks. The activity gets its own copy of the list, the tapped index
            // and a zeroed failure count before playCurrentStation, so playback starts at the
            // tapped station.
            case 8: {
                RadioStationAdapter adapter = (RadioStationAdapter) target;
                ArrayList list = adapter.stations;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) data;
                int index = holder.getAdapterPosition();
                int state = RadioActivity.DEFAULT_INDEX;
                RadioActivity activity = adapter.activity;
                if (index >= 0 && index < list.size()) {
                    activity.stations = new ArrayList(list);
                    activity.stationIndex = index;
                    activity.failureCount = 0;
                    activity.playCurrentStation();
                }
                return;
            }
            // Opens the player for a search hit, passing entry.id as INITIAL_MODE and entry.count
            // as OPEN_ITEM_ID.
            case 9: {
                SearchResultsAdapter adapter = (SearchResultsAdapter) target;
                int[] ids = SearchActivity.searchTypeIds;
                Context context = adapter.activity;
                Intent intent = new Intent(context, PlayerActivity.class);
                TrackEntry entry = (TrackEntry) data;
                intent.putExtra("INITIAL_MODE", entry.id);
                intent.putExtra("OPEN_ITEM_ID", entry.count);
                context.startActivity(intent);
                return;
            }
            case 10: {
                Snackbar snackbar = (Snackbar) target;
                View.OnClickListener listener = (View.OnClickListener) data;
                throw new UnsupportedOperationException("Snackbar internal");
            }
            // For any other code, the adapter listener's target must be a YtActivity; the
            // VideoInfo is passed as a JSON string under the "video" extra.
            default: {
                VideoAdapter adapter = (VideoAdapter) target;
                CallbackDispatcher listener = adapter.listener;
                listener.getClass();
                Object[][] table = YtActivity.SECTIONS;
                YtActivity activity = (YtActivity) listener.target;
                activity.getClass();
                Intent intent = new Intent(activity, YtPlayerActivity.class)
                        .putExtra("video", ((VideoInfo) data).toJson().toString());
                activity.startActivity(intent);
                return;
            }
        }
    }
}
