/*
 * A click listener for YtActivity. Mode 0 opens a search dialog, and any other mode reloads the
 * page and then starts an engine update. The dialog is built on a ThemedDialogBuilder: a styled
 * single-line EditText prefilled with the last query, an empty vertical LinearLayout below it, and
 * cancel and search buttons. The field and that layout are handed to a SearchTextWatcher. The
 * keyboard action and the search button both run the same TaskRunnable, so both ways of submitting
 * behave the same.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.golden8k.iptv.car.R;
import com.valterel.yt.YtActivity;

public final class YtClickListener implements View.OnClickListener {
    public final int mode;
    public final YtActivity activity;

    public YtClickListener(YtActivity ytActivity, int i) {
        this.mode = i;
        this.activity = ytActivity;
    }

    @Override
    public final void onClick(View view) {
        YtActivity ytActivity = this.activity;
        switch (this.mode) {
            case 0:
                Object[][] i = YtActivity.SECTIONS;
                ThemedDialogBuilder themedDialogBuilder = new ThemedDialogBuilder(ytActivity, ytActivity.getString(R.string.yt_search));
                EditText editText = new EditText(ytActivity);
                editText.setHint(R.string.yt_search_hint);
                editText.setText(ytActivity.lastQuery);
                // Puts the cursor after the prefilled query, so typing continues it instead of
                // starting at the front.
                editText.setSelection(editText.getText().length());
                editText.setSingleLine(true);
                editText.setInputType(1);
                editText.setImeOptions(3);
                editText.setTextColor(-1);
                editText.setHintTextColor(-1996488705);
                editText.setTextSize(2, 17.0f);
                editText.setPadding(ytActivity.dpToPx(14.0f), 0, ytActivity.dpToPx(14.0f), 0);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(-16052176);
                gradientDrawable.setCornerRadius(ytActivity.dpToPx(8.0f));
                gradientDrawable.setStroke(ytActivity.dpToPx(2.0f), -14059009);
                editText.setBackground(gradientDrawable);
                // -1 is MATCH_PARENT, so the field spans the dialog width at a fixed height of 50
                // dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ytActivity.dpToPx(50.0f));
                layoutParams.topMargin = ytActivity.dpToPx(12.0f);
                ViewGroup viewGroup = themedDialogBuilder.messageLayout;
                viewGroup.addView(editText, layoutParams);
                LinearLayout linearLayout = new LinearLayout(ytActivity);
                linearLayout.setOrientation(1);
                viewGroup.addView(linearLayout);
                // A single instance carries the field and the builder, so the editor-action
                // handler and the button wrapper share one submit action.
                TaskRunnable addProfileAction = new TaskRunnable(ytActivity, 17, editText, themedDialogBuilder);
                editText.setOnEditorActionListener(new EditorActionHandler(addProfileAction, 4));
                editText.addTextChangedListener(new SearchTextWatcher(ytActivity, themedDialogBuilder, editText, linearLayout));
                themedDialogBuilder.addActionButton(ytActivity.getString(R.string.yt_cancel));
                themedDialogBuilder.addActionButton(ytActivity.getString(R.string.yt_search)).setOnClickListener(new ClickDispatcher(addProfileAction, 7));
                Dialog dialog = themedDialogBuilder.dialog;
                // A dialog's window can be null, so the soft input mode is set only when a window
                // exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setSoftInputMode(20);
                }
                themedDialogBuilder.showDialog(editText);
                // Posted 200 ms later on the field, so it runs only after showDialog has returned
                // and the dialog has been put up.
                editText.postDelayed(new DispatchRunnable4(29, ytActivity, editText), 200L);
                return;
            default:
                Object[][] i2 = YtActivity.SECTIONS;
                // The page reload is started before the engine update, and ResultCallback2 with
                // code 2 is handed to the update to receive its result.
                ytActivity.loadPage();
                ResultCallback2 resultCallback2 = new ResultCallback2(ytActivity, 2);
                EngineHelper.startEngineUpdate(ytActivity, resultCallback2);
                return;
        }
    }
}
