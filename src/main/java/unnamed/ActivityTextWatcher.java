/*
 * Sends text edits to one of two activities, chosen by mode. Only afterTextChanged acts. Mode 0
 * passes the trimmed text to PlayerActivity.applySearchFilter. Any other mode reschedules the
 * SearchActivity's pendingVoiceTask on its mainHandler. The held activity must match the mode, or
 * the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.valterel.code.PlayerActivity;
import com.valterel.code.SearchActivity;

public final class ActivityTextWatcher implements TextWatcher {
    public final int mode;
    public final Activity activity;

    public ActivityTextWatcher(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                PlayerActivity.applySearchFilter((PlayerActivity)this.activity, editable.toString().trim());
                return;
            default:
                SearchActivity activity2 = (SearchActivity)this.activity;
                // Removing the task before posting it again debounces typing. Each edit restarts
                // the 250 ms delay, so the task runs once, 250 ms after the last edit.
                activity2.mainHandler.removeCallbacks(activity2.pendingVoiceTask);
                activity2.mainHandler.postDelayed(activity2.pendingVoiceTask, 250L);
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
