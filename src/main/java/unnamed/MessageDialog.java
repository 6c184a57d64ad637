package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Themed message dialog: title, message and a row of buttons. content holds them in that order
 * (0 title, 1 message, 2 buttons), so callers can insert views such as a progress bar before the
 * buttons.
 */
public final class MessageDialog {
    public final Activity activity;
    public final AlertDialog dialog;
    public final LinearLayout content;
    public final TextView messageView;
    public final LinearLayout buttonRow;
    public final float density;

    public MessageDialog(Activity activity, String title, String message) {
        this.activity = activity;
        density = activity.getResources().getDisplayMetrics().density;
        content = AppHelper.dialogPanel(activity, density);
        content.addView(AppHelper.title(density, activity, title));
        messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(-3355444);
        messageView.setTextSize(15);
        int pad = (int) (6 * density);
        messageView.setPadding(pad, 0, pad, pad);
        content.addView(messageView, new LinearLayout.LayoutParams((int) (380 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        content.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new AlertDialog.Builder(activity).setView(content).create();
    }

    /** Adds a button that closes the dialog, then runs action if it is not null. */
    public final Button addButton(String text, Runnable action) {
        Button b = new Button(activity);
        b.setAllCaps(false);
        b.setText(text);
        b.setFocusable(true);
        b.setOnClickListener(new ActionClickListener(0, this, action));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart((int) (8 * density));
        buttonRow.addView(b, lp);
        return b;
    }

    /** Shows the dialog with a transparent window and focuses the given button. */
    public final void show(Button focus) {
        AppHelper.showDialog(dialog);
        if (focus != null) {
            focus.requestFocus();
        }
    }
}
