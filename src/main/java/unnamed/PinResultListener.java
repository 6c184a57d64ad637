package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import com.golden8k.iptv.car.R;

/**
 * Receives a 4-digit entry of the kids PIN dialog. Built as (activity, action) it is the first entry
 * of a new PIN: the confirmation prompt follows and MultiActionListener saves the PIN. Built as
 * (action, activity) it checks the entry against the stored salted hash and runs the action when it
 * matches. Five wrong entries in a row lock the check for 2^f minutes (f counts the locks, at most
 * 30 minutes); AppState.pinLockRemaining reads "kids_pin_lock_until"
 * (epoch ms).
 */
public final class PinResultListener implements OnResultListener {
    public final Activity activity;
    public final Runnable action;
    public final boolean create;

    public PinResultListener(Activity activity, Runnable onCreated) {
        this.create = true;
        this.activity = activity;
        this.action = onCreated;
    }

    public PinResultListener(Runnable onSuccess, Activity activity) {
        this.create = false;
        this.action = onSuccess;
        this.activity = activity;
    }

    @Override
    public void onResult(String pin) {
        Activity activity = this.activity;
        if (this.create) {
            // Fewer than 4 digits asks again.
            if (pin.length() != 4) {
                AppHelper.promptPin(activity, activity.getString(R.string.kids_pin_create), this);
                return;
            }
            AppHelper.promptPin(activity, activity.getString(R.string.kids_pin_enter), new MultiActionListener(pin, activity, this.action));
            return;
        }
        String salt = AppState.prefs.getString("kids_pin_salt", "");
        String hash = AppState.prefs.getString("kids_pin_hash", "");
        if (!hash.isEmpty() && hash.equals(EngineHelper.hashPin(salt, pin))) {
            AppState.prefs.edit().putInt("kids_pin_fails", 0).apply();
            this.action.run();
            return;
        }
        int fails = AppState.prefs.getInt("kids_pin_fails", 0) + 1;
        SharedPreferences.Editor edit = AppState.prefs.edit().putInt("kids_pin_fails", fails);
        if (fails % 5 == 0) {
            long minutes = Math.min(30L, 1L << Math.min(fails / 5 - 1, 5));
            edit.putLong("kids_pin_lock_until", System.currentTimeMillis() + minutes * 60_000L);
        }
        edit.apply();
        AppHelper.showToast(activity, activity.getString(R.string.kids_pin_mismatch));
    }
}
