/*
 * Drives renaming and deleting one profile through a chain of dialogs. The constructor used sets
 * the mode, and the mode decides what onOptionChosen does. Mode 0, mode 2 and any other mode
 * except 1 handle the first action menu: they open a rename dialog, which receives a mode 0
 * listener, or a delete confirmation, which receives a mode 1 listener. Mode 1 carries out the
 * deletion. onNameChanged ignores the mode. Both callbacks end by reopening the profiles dialog
 * through EngineHelper.
 */
package unnamed;

import android.app.Activity;

import com.golden8k.iptv.car.R;

/** Handles OptionChosenListener / NameCallback callbacks after an action on an existing profile in the profile manager Dialog. */
public final class ProfileActionListener implements NameCallback, OptionChosenListener {
    public final IndexEntry profile;
    public final ProfileListener callback;
    public final Activity activity;
    public final int mode;
    /**
     * The three constructors differ only in parameter order, and that order alone selects the
     * mode: (profile, callback, activity) gives 1, (profile, activity, callback) gives 0, and
     * (activity, profile, callback) gives 2.
     */
    public ProfileActionListener(IndexEntry profile, ProfileListener callback, Activity activity) {
        this.mode = 1;
        this.profile = profile;
        this.callback = callback;
        this.activity = activity;
    }
    public ProfileActionListener(IndexEntry profile, Activity activity, ProfileListener callback) {
        this.mode = 0;
        this.profile = profile;
        this.activity = activity;
        this.callback = callback;
    }
    public ProfileActionListener(Activity activity, IndexEntry profile, ProfileListener callback) {
        this.mode = 2;
        this.activity = activity;
        this.profile = profile;
        this.callback = callback;
    }
    @Override
    public void onOptionChosen(int which) {
        switch (mode) {
            default: {
                Activity activity = this.activity;
                IndexEntry profile = this.profile;
                ProfileListener callback = this.callback;
                // Index 0 renames. Any other index, not just 1, opens the delete confirmation.
                if (which == 0) {
                    EngineHelper.showKidsNameDialog(activity, activity.getString(R.string.profiles_rename), EngineHelper.getProfileLabel(activity, profile), new ProfileActionListener(profile, activity, callback));
                    return;
                }
                // Delete is listed first because the mode 1 branch treats index 0 as confirmation.
                // Swapping the order would make cancel delete the profile.
                CharSequence[] actions = {activity.getString(R.string.profiles_delete), activity.getString(R.string.next_ep_cancel)};
                AppHelper.showOptions(activity, activity.getString(R.string.profiles_delete_q, EngineHelper.getProfileLabel(activity, profile)), actions, new ProfileActionListener(profile, callback, activity));
                return;
            }
            case 1: {
                Activity activity2 = this.activity;
                IndexEntry profile2 = this.profile;
                ProfileListener callback2 = this.callback;
                // Option 0 confirms deletion. The "0" and "kids" profiles are never removed, yet
                // reloadHome is still called for them.
                if (which == 0) {
                    String key = profile2.key;
                    if (!"0".equals(key) && !"kids".equals(key)) {
                        java.util.ArrayList<IndexEntry> all = CatalogUtil.loadProfiles();
                        // Walks backwards so that removing an entry does not shift indexes still
                        // to be visited. Every entry with the key is removed, including
                        // duplicates.
                        for (int j = all.size() - 1; j >= 0; j--) {
                            if (all.get(j).key.equals(key)) all.remove(j);
                        }
                        CatalogUtil.saveProfiles(all);
                        android.content.SharedPreferences.Editor ed = AppState.prefs.edit();
                        // Any preference key ending in @ followed by the profile key is removed.
                        // For profile 3 that is every key ending in @3; a key ending in @13 does
                        // not match.
                        String suffix = UrlBuilder.concat("@", key);
                        for (String k : AppState.prefs.getAll().keySet()) {
                            if (k.endsWith(suffix)) ed.remove(k);
                        }
                        ed.apply();
                        // If the deleted profile was the active one, profile 0 becomes active, so
                        // the current id never refers to a removed profile.
                        if (key.equals(CatalogUtil.getCurrentProfileId())) CatalogUtil.setCurrentProfile("0");
                    }
                    callback2.reloadHome();
                }
                // Runs for every choice, so cancelling also returns to the profiles list.
                EngineHelper.showProfilesDialog(activity2, true, callback2);
                return;
            }
        }
    }
    @Override
    public void onNameChanged(String newName) {
        IndexEntry profile = this.profile;
        java.util.ArrayList<IndexEntry> all = CatalogUtil.loadProfiles();
        // Every entry with a matching key gets the trimmed name. A name made only of spaces
        // becomes an empty label.
        for (IndexEntry p : all) {
            if (p.key.equals(profile.key)) {
                p.label = newName.trim();
            }
        }
        CatalogUtil.saveProfiles(all);
        ProfileListener callback = this.callback;
        EngineHelper.showProfilesDialog(this.activity, true, callback);
    }
}
