/*
 * Click listener that dismisses the first dialog held in a shared one-element array. Element 0 is
 * read at click time, not at construction, so the array can be filled after the listener is
 * created. Every selector value ends in the same dismiss call.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;

public final class DialogDismissListener implements View.OnClickListener {
    public final int which;
    public final AlertDialog[] dialogs;

    public DialogDismissListener(AlertDialog[] alertDialogArr, int i) {
        this.which = i;
        this.dialogs = alertDialogArr;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog[] viewArr = this.dialogs;
        switch (this.which) {
            case 0:
                int i = HomeActivity.DEFAULT_MODE;
                // Throws if element 0 is still null, or if the array is empty, when the view is
                // clicked.
                viewArr[0].dismiss();
                return;
            case 1:
                int i2 = HomeActivity.DEFAULT_MODE;
                viewArr[0].dismiss();
                return;
            case 2:
                int i3 = HomeActivityV2.DEFAULT_MODE;
                viewArr[0].dismiss();
                return;
            default:
                int i4 = HomeActivityV2.DEFAULT_MODE;
                viewArr[0].dismiss();
                return;
        }
    }
}
