/*
 * Closes the first dialog in the shared array, then reports this listener's fixed index to a
 * callback; mode 0 casts the handler to ItemBinder and any other mode casts it to IntCallback.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

// Dismisses the dialog and passes the chosen index to the handler.
public final class DialogClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Only element 0 is read, at click time, so it must be filled before the first click.
     */
    public final AlertDialog[] dialogs;
    public final Object handler;
    public final int index;

    public DialogClickListener(AlertDialog[] dialogs, Object handler, int index, int mode) {
        this.mode = mode;
        this.dialogs = dialogs;
        this.handler = handler;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                dialogs[0].dismiss();
                ((ItemBinder) handler).onValueChanged(index);
                break;
            }
            default: {
                dialogs[0].dismiss();
                ((IntCallback) handler).onValueChanged(index);
                break;
            }
        }
    }
}
