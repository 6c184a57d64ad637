/*
 * Runs when a profile is picked from a dialog and always dismisses that dialog first. Depending on
 * the withMenu flag fixed at construction, it then either opens an options menu for that profile
 * or switches to the profile and asks the listener to reload home.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.golden8k.iptv.car.R;

public final class ProfileMenuRunnable implements Runnable {
    public final boolean withMenu;
    public final Dialog dialog;
    public final Activity activity;
    public final IndexEntry profile;
    public final ProfileListener listener;

    public ProfileMenuRunnable(boolean withMenu, Dialog dialog, Activity activity, IndexEntry profile, ProfileListener listener) {
        this.withMenu = withMenu;
        this.dialog = dialog;
        this.activity = activity;
        this.profile = profile;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Dialog d = this.dialog;
        IndexEntry profile = this.profile;
        ProfileListener listener = this.listener;
        boolean withMenu = this.withMenu;
        String id = profile.key;
        if (withMenu) {
            d.dismiss();
            Activity activity = this.activity;
            // Profile key "0" gets only a rename item, so it offers no delete here. Every other
            // profile gets rename then delete, in that order.
            CharSequence[] itemIds = "0".equals(id)
                    ? new CharSequence[]{activity.getString(R.string.profiles_rename)}
                    : new CharSequence[]{activity.getString(R.string.profiles_rename), activity.getString(R.string.profiles_delete)};
            AppHelper.showOptions(this.activity, EngineHelper.getProfileLabel(this.activity, profile), itemIds, new ProfileActionListener(this.activity, profile, listener));
        } else {
            d.dismiss();
            // The current profile is stored before reloadHome is called, so the reload follows the
            // switch.
            CatalogUtil.setCurrentProfile(id);
            listener.reloadHome();
        }
    }
}
