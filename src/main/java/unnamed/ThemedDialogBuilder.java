package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Dark dialog of the YouTube screens: a title, messageLayout for options or inputs, and a row of
 * action buttons. An option button closes the dialog and runs its action; an action button only
 * closes it unless the caller sets its own click listener.
 */
public final class ThemedDialogBuilder {
    public final Activity activity;
    public final Dialog dialog;
    public final LinearLayout messageLayout;
    public final LinearLayout buttonRow;

    public ThemedDialogBuilder(Activity activity, String title) {
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, dp(14));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(-16052176);
        bg.setCornerRadius(dp(14));
        root.setBackground(bg);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(2, 19.0f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);

        messageLayout = new LinearLayout(activity);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(messageLayout);
        // Weight 1 lets a long option list scroll while the buttons stay visible.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = dp(12);
        root.addView(buttonRow, rowLp);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(dp(420), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Focusable button with a white frame when focused or pressed (for the remote).
    public final Button makeButton(String text, boolean selected) {
        Button b = new Button(activity);
        b.setAllCaps(false);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(2, 16.0f);
        b.setFocusable(true);
        StateListDrawable states = new StateListDrawable();
        GradientDrawable focused = new GradientDrawable();
        focused.setColor(-14059009);
        focused.setCornerRadius(dp(8));
        focused.setStroke(dp(2), Color.WHITE);
        states.addState(new int[]{android.R.attr.state_focused}, focused);
        states.addState(new int[]{android.R.attr.state_pressed}, focused);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(selected ? -14059009 : -14011072);
        normal.setCornerRadius(dp(8));
        states.addState(new int[0], normal);
        b.setBackground(states);
        return b;
    }

    /** Adds a full-width option to parent; selected marks the current choice. */
    public final Button addOptionButton(ViewGroup parent, String label, boolean selected, Runnable action) {
        Button b = makeButton(selected ? "\u2713  " + label : label, selected);
        b.setOnClickListener(new ActionClickListener(2, this, action));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(6);
        parent.addView(b, lp);
        return b;
    }

    /** Adds a button to the action row; by default it closes the dialog. */
    public final Button addActionButton(String text) {
        Button b = makeButton(text, false);
        b.setOnClickListener(new ClickDispatcher(this, 3));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(dp(8));
        buttonRow.addView(b, lp);
        return b;
    }

    /** Shows the dialog with a transparent window and gives focus to the given view. */
    public final void showDialog(View focus) {
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (focus != null) {
            focus.requestFocus();
        }
    }
}
