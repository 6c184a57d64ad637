/*
 * Handles a pick in a HomeActivity settings list. Kind 0 saves the chosen app language and any
 * other kind saves the chosen font scale to the user_info preferences. The activity then restarts
 * so it reads the new value. Picking the entry that is already current does nothing.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.valterel.code.HomeActivity;

public final class SettingChangeListener implements ItemBinder {
    public final int kind;
    public final HomeActivity activity;
    public final int current;

    /**
     * The arguments are (activity, current index, kind), so the last int selects the setting, not
     * the middle one.
     */
    public SettingChangeListener(HomeActivity homeActivity, int i, int i2) {
        this.kind = i2;
        this.activity = homeActivity;
        this.current = i;
    }

    @Override // unnamed.ItemBinder
    public final void onValueChanged(int i) {
        int i2 = this.kind;
        int i3 = this.current;
        HomeActivity homeActivity = this.activity;
        switch (i2) {
            case 0:
                int i4 = HomeActivity.DEFAULT_MODE;
                // Choosing the current entry does nothing. Otherwise i indexes
                // AppHelper.LANGS and must lie within it.
                if (i != i3) {
                    String str = AppHelper.LANGS[i];
                    SharedPreferences.Editor edit = homeActivity.getSharedPreferences("user_info", 0).edit();
                    if (str == null) {
                        str = "";
                    }
                    // commit writes synchronously, so the value is stored before the activity
                    // restarts. A null language entry is stored as the empty string.
                    edit.putString("app_lang", str).commit();
                    // Finishing and then starting the same class, with zero transitions on both
                    // sides, swaps in a fresh instance without a visible animation.
                    homeActivity.finish();
                    homeActivity.overridePendingTransition(0, 0);
                    homeActivity.startActivity(new Intent(homeActivity, homeActivity.getClass()));
                    homeActivity.overridePendingTransition(0, 0);
                    return;
                }
                return;
            default:
                int i5 = HomeActivity.DEFAULT_MODE;
                if (i != i3) {
                    // i must lie within AppHelper.FONT_SCALES.
                    float f = AppHelper.FONT_SCALES[i];
                    homeActivity.getSharedPreferences("user_info", 0).edit().putFloat("app_font_scale", f).commit();
                    homeActivity.finish();
                    homeActivity.overridePendingTransition(0, 0);
                    homeActivity.startActivity(new Intent(homeActivity, homeActivity.getClass()));
                    homeActivity.overridePendingTransition(0, 0);
                    return;
                }
                return;
        }
    }
}
