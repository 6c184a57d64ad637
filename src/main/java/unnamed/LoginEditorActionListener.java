/*
 * Editor action listener that starts a login whenever the keyboard action fires, using one of two
 * flows chosen by LoginActivity.mode.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valterel.code.LoginActivity;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginEditorActionListener(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }

    /**
     * Every kind and actionId takes the same path, and returning true reports the action as
     * consumed.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        LoginActivity activity1 = this.activity;
        switch (this.kind) {
            case 0:
            default:
                int DEFAULT_MODE = LoginActivity.DEFAULT_MODE;
                // Mode 1 starts one login flow. Any other mode first resets AppState.loginStatus
                // to 0 and then starts the code login.
                if (activity1.mode == 1) {
                    activity1.startXtreamLogin();
                } else {
                    AppState.loginStatus = 0;
                    activity1.startCodeLogin();
                }
                return true;
        }
    }
}
