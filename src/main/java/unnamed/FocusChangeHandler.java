/*
 * A focus listener with two behaviours chosen by kind. Kind 0 treats the target as an EditText
 * array and lets KeyboardUtils hide the keyboard once none of those fields holds focus. Any other
 * kind treats the target as a PlayerActivity and starts a ContentLoadTask with kind 1 when the
 * view gains focus.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public FocusChangeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                KeyboardUtils.hideKeyboardIfNoFocus((EditText[]) obj, view, z);
                return;
            default:
                PlayerActivity playerActivity = (PlayerActivity) obj;
                if (z) {
                    // No task starts while the activity's isRefreshing flag is set.
                    if (!playerActivity.isRefreshing) {
                        new ContentLoadTask(playerActivity, 1).execute(new Void[0]);
                        return;
                    }
                    return;
                }
                Pattern pattern = PlayerActivity.episodePattern;
                return;
        }
    }
}
