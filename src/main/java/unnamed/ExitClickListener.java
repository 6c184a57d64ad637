package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.valterel.code.HomeActivityV2;

/**
 * Positive button of the modern home's exit dialog (kind 0): saves pending preferences and closes
 * the app.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final HomeActivityV2 activity;
    public final int kind;

    public ExitClickListener(HomeActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A failing commit is swallowed so the app still closes.
        try {
            SharedPreferences prefs = AppState.prefs;
            if (prefs != null) {
                prefs.edit().commit();
            }
        } catch (Exception e) {
        }
        this.activity.finishAffinity();
        System.exit(0);
    }
}
