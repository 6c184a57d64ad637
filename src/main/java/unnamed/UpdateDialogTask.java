/*
 * A Runnable that shows an update prompt built in code once the activity window has focus. Each
 * run stops if the activity is finishing or destroyed, and re-posts itself through the handler
 * while focus is missing. Otherwise it builds a vertical layout with a title, a message and an
 * end-aligned button row, and puts it in an AlertDialog. The button's click listener receives the
 * dialog and the onUpdate callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.golden8k.iptv.car.R;

public final class UpdateDialogTask implements Runnable {
    public final Runnable onUpdate;
    public final Handler handler;
    public final Activity activity;
    /**
     * Counts runs that found the window unfocused; it is never reset, so one instance gets at most
     * nine delayed re-posts over its lifetime.
     */
    public int retryCount;

    public UpdateDialogTask(Activity activity, Runnable onUpdate, Handler handler) {
        this.activity = activity;
        this.onUpdate = onUpdate;
        this.handler = handler;
        this.retryCount = 0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!activity.hasWindowFocus()) {
            // Retry until the window has focus, giving up after 10 attempts
            int i = this.retryCount + 1;
            this.retryCount = i;
            // With a 700 ms delay, the nine re-posts add up to about 6.3 s of waiting. The tenth
            // unfocused run ends without posting again and without showing the dialog.
            if (i < 10) {
                this.handler.postDelayed(this, 700L);
                return;
            }
            return;
        }
        float f = activity.getResources().getDisplayMetrics().density;
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        // Paddings are in dp scaled by density, so at density 2.0 the outer padding becomes 44,
        // 36, 44 and 24 pixels.
        linearLayout.setPadding((int) (22.0f * f), (int) (18.0f * f), (int) (22.0f * f), (int) (12.0f * f));
        TextView textView = new TextView(activity);
        textView.setText(activity.getString(R.string.content_upd_title));
        textView.setTextColor(-1);
        textView.setTextSize(17.0f);
        // Style 1 is Typeface.BOLD, applied on top of the view's current typeface.
        textView.setTypeface(textView.getTypeface(), 1);
        linearLayout.addView(textView);
        TextView view = new TextView(activity);
        view.setText(activity.getString(R.string.content_upd_msg));
        view.setTextColor(-3355444);
        view.setTextSize(14.0f);
        view.setPadding(0, (int) (10.0f * f), 0, (int) (18.0f * f));
        linearLayout.addView(view);
        LinearLayout view2 = new LinearLayout(activity);
        view2.setOrientation(0);
        view2.setGravity(8388613);
        linearLayout.addView(view2);
        Dialog create = new AlertDialog.Builder(activity).setView(linearLayout).create();
        // Touches outside the dialog do not close it; other ways of cancelling keep the builder's
        // default.
        create.setCanceledOnTouchOutside(false);
        String string = activity.getString(R.string.content_upd_now);
        GradientDrawable view3 = new GradientDrawable();
        view3.setColor(-14011072);
        view3.setCornerRadius(6.0f * f);
        GradientDrawable view4 = new GradientDrawable();
        view4.setColor(-14059009);
        view4.setStroke((int) (2.0f * f), -1);
        view4.setCornerRadius(6.0f * f);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the empty set has to be
        // added last. Added earlier, it would match every state, and the focused and pressed
        // background would never show.
        background.addState(new int[]{android.R.attr.state_focused}, view4);
        background.addState(new int[]{android.R.attr.state_pressed}, view4);
        background.addState(new int[0], view3);
        Button textView2 = new Button(activity);
        textView2.setText(string);
        textView2.setAllCaps(false);
        textView2.setTextColor(-1);
        textView2.setBackground(background);
        textView2.setPadding((int) (18.0f * f), 0, (int) (18.0f * f), 0);
        textView2.setOnClickListener(new ActionClickListener(1, create, onUpdate));
        view2.addView(textView2);
        create.show();
        // Posted after show, so the queued TaskRunner2 runs only after show has returned and the
        // button is in the dialog.
        textView2.post(new TaskRunner2(textView2, 3));
    }
}
