/*
 * Editor-action listener for the radio search dialog. On a qualifying action it closes the dialog
 * and passes the field's current text to RadioActivity.startSearch.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.valterel.code.RadioActivity;

// Starts the search when the keyboard's search/done action or Enter is pressed.
public final class RadioSearchListener implements TextView.OnEditorActionListener {

    public final RadioActivity activity;
    public final AlertDialog dialog;
    public final EditText searchField;

    public RadioSearchListener(final RadioActivity activity, final AlertDialog dialog, final EditText searchField) {
        this.activity = activity;
        this.dialog = dialog;
        this.searchField = searchField;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        final int i = RadioActivity.DEFAULT_INDEX;
        final RadioActivity radio = this.activity;
        radio.getClass();

        // Enter counts only on key-down, so the key-up of the same press returns false and cannot
        // start a second search. Returning false also leaves unmatched actions to other handlers.
        if (actionId != 3 && actionId != 6 && (keyEvent == null || keyEvent.getKeyCode() != 66 || keyEvent.getAction() != 0)) {
            return false;
        }

        final AlertDialog dialog = this.dialog;
        final EditText searchField = this.searchField;
        dialog.dismiss();
        radio.startSearch(searchField.getText().toString());
        return true;
    }
}
