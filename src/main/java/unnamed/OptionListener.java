package unnamed;

import android.content.Intent;

import com.valterel.code.HomeActivityV2;

/**
 * Font (kind 0) and language (kind 1) choice of the modern home's settings. Choosing the current
 * entry does nothing; another entry is saved and the activity restarts in place.
 */
public final class OptionListener implements IntCallback {
    public final HomeActivityV2 activity;
    public final int current;
    public final int kind;

    public OptionListener(HomeActivityV2 activity, int current, int kind) {
        this.activity = activity;
        this.current = current;
        this.kind = kind;
    }

    @Override
    public final void onValueChanged(int index) {
        if (index == this.current) {
            return;
        }
        HomeActivityV2 activity = this.activity;
        if (this.kind == 1) {
            String code = AppHelper.LANGS[index];
            // commit writes synchronously, so the value is saved before the restarted activity
            // reads it.
            activity.getSharedPreferences("user_info", 0).edit().putString("app_lang", code != null ? code : "").commit();
        } else {
            activity.getSharedPreferences("user_info", 0).edit().putFloat("app_font_scale", AppHelper.FONT_SCALES[index]).commit();
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(new Intent(activity, activity.getClass()));
        activity.overridePendingTransition(0, 0);
    }
}
