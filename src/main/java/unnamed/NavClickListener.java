/*
 * Routes a click on one entry of the modern home's navigation bar to its action. Kinds 0 to 2 go
 * straight to openPlayer as the mode. Kinds 3 and 4 start PlayerActivity directly, with a mode
 * extra and a favourites flag. Kind 5 resolves the sixteen settings labels and shows them through
 * showOptionDialog with a SettingsOptionHandler. Every other kind shows the theme dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.PlayerActivity;

/**
 * Navigation bar of the modern home. 0 to 2 open live, movies and series; 3 (my list) and 4
 * (favourites) open the favourites of movies and live; 5 shows the settings menu and 6 the theme
 * dialog.
 */
public final class NavClickListener implements View.OnClickListener {
    public final HomeActivityV2 activity;
    public final int kind;

    public NavClickListener(HomeActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        HomeActivityV2 activity = this.activity;
        // Any kind outside 0 to 5 falls through to default, so it opens the theme dialog.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                activity.openPlayer(this.kind);
                return;
            case 3:
            case 4: {
                Intent intent = new Intent(activity, PlayerActivity.class);
                // The mode is mapped, not copied: kind 3 sends INITIAL_MODE 1 (movies) and kind 4
                // sends 0 (live).
                intent.putExtra("INITIAL_MODE", this.kind == 3 ? 1 : 0);
                intent.putExtra("INITIAL_FAVORITES", true);
                activity.startActivity(intent);
                return;
            }
            case 5: {
                // Row i is settings option i, the numbering SettingsOptionHandler switches on.
                int[] labels = {R.string.settings_sub_info, R.string.settings_reload, R.string.settings_order, R.string.settings_theme,
                    R.string.settings_clear_history, R.string.settings_clear_fav, R.string.settings_change_code, R.string.settings_about,
                    R.string.settings_diag, R.string.settings_update, R.string.settings_language, R.string.settings_weaknet, R.string.settings_kids,
                    R.string.settings_remote, R.string.settings_font, R.string.settings_profiles};
                // Labels are resolved when the click happens, so the list follows the locale the
                // activity is running with.
                CharSequence[] items = new CharSequence[labels.length];
                for (int i = 0; i < labels.length; i++) {
                    items[i] = activity.getString(labels[i]);
                }
                // Whatever index the dialog reports is handed on to the SettingsOptionHandler.
                activity.showOptionDialog(activity.getString(R.string.settings_title), items, new SettingsOptionHandler(activity));
                return;
            }
            default:
                activity.showThemeDialog();
                return;
        }
    }
}
