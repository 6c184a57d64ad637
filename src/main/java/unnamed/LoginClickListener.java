/*
 * Click listener for LoginActivity buttons, chosen by action. 0 and 1 switch the login mode, 2
 * submits, and any other value starts an app update.
 */
package unnamed;

import android.view.View;

import com.valterel.code.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.action = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = LoginActivity.DEFAULT_MODE;
                loginActivity.setMode(0);
                return;
            case 1:
                int i2 = LoginActivity.DEFAULT_MODE;
                loginActivity.setMode(1);
                return;
            case 2:
                int i3 = LoginActivity.DEFAULT_MODE;
                // Submit follows the current mode. Mode 1 calls startXtreamLogin; any other mode
                // resets AppState.loginStatus to 0 and then calls startCodeLogin.
                if (loginActivity.mode == 1) {
                    loginActivity.startXtreamLogin();
                    return;
                } else {
                    AppState.loginStatus = 0;
                    loginActivity.startCodeLogin();
                    return;
                }
            default:
                int i4 = LoginActivity.DEFAULT_MODE;
                // Calling getClass throws if the activity is null, so the update call is never
                // reached with a null activity.
                loginActivity.getClass();
                AppHelper.startAppUpdate(loginActivity);
                return;
        }
    }
}
