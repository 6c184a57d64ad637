/*
 * Click handler that dismisses its dialog and then reopens the profiles dialog through
 * EngineHelper for the same activity and callback, passing the inverse of the stored flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DialogActionClick implements View.OnClickListener {

    public final Dialog dialog;
    public final Activity activity;
    public final boolean flag;
    public final ProfileListener callback;

    public DialogActionClick(Dialog dialog, Activity activity, boolean flag, ProfileListener callback) { this.dialog = dialog; this.activity = activity; this.flag = flag; this.callback = callback; }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // reopen the profiles dialog with the flag inverted
        boolean afterLogout = !flag;
        EngineHelper.showProfilesDialog(activity, afterLogout, callback);
    }
}
