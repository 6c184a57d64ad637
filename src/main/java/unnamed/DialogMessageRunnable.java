/*
 * Runnable that sets the stored message on an AlertDialog when it runs. Both switch branches make
 * the same setMessage call; they differ only in which activity's DEFAULT_MODE constant they read
 * into a local.
 */
package unnamed;

import android.app.AlertDialog;

import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;

public final class DialogMessageRunnable implements Runnable {
    public final AlertDialog dialog;
    public final int kind;
    public final String message;

    public DialogMessageRunnable(AlertDialog alertDialog, String str, int i) {
        this.kind = i;
        this.dialog = alertDialog;
        this.message = str;
    }

    public final void run() {
        String str = this.message;
        AlertDialog alertDialog = this.dialog;
        switch (this.kind) {
            case 0:
                int DEFAULT_MODE = HomeActivity.DEFAULT_MODE;
                try {
                    alertDialog.setMessage(str);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                int ZERO = HomeActivityV2.DEFAULT_MODE;
                try {
                    alertDialog.setMessage(str);
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }
}
