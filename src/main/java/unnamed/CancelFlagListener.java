package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling the update dialog (Back or a touch outside) sets the shared flag, so the download
 * stops and its file is dropped, as the Cancel button does.
 */
public final class CancelFlagListener implements DialogInterface.OnCancelListener {
    public final boolean[] cancelled;

    public CancelFlagListener(boolean[] cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.cancelled[0] = true;
    }
}
