/*
 * Handles a dialog button click by running a search on the activity that owns the dialog, with the
 * action picked by kind; owner and payload are untyped and cast only on click, so they must match
 * the kind given at construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import com.valterel.code.PlayerActivity;
import com.valterel.code.RadioActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DialogChoiceListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object payload = this.payload;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                {
                    PlayerActivity activity = (PlayerActivity) owner;
                    // Position 0 and id -1 clear the resume state first, so startSearch sees no
                    // stored position; PlayerResumeClickListener sets a real position and id
                    // instead.
                    activity.lastPositionMs = 0L;
                    activity.resumeChannelId = -1;
                    activity.startSearch((String) payload);
                    return;
                }
            case 1:
                {
                    int unused = RadioActivity.DEFAULT_INDEX;
                    RadioActivity activity = (RadioActivity) owner;
                    // The field text is read when the button is clicked, not when the listener is
                    // made.
                    activity.startSearch(((EditText) payload).getText().toString());
                    return;
                }
            default:
                // Any kind other than 0 or 1 ends here.
                throw new UnsupportedOperationException("TrackSelectionDialogBuilder internal");
        }
    }
}
