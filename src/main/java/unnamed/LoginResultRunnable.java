/*
 * Applies the outcome of a login attempt to LoginActivity. A loginResult other than 1 disables the
 * inputs and shows a denied message for 0 or an error message for any other value. With 1, a
 * success opens the home screen, and a failure disables the inputs and starts either the Xtream
 * login or the code login, depending on isFirstTime.
 */
package unnamed;

import android.content.Intent;

import com.golden8k.iptv.car.R;
import com.valterel.code.LoginActivity;

public final class LoginResultRunnable implements Runnable {
    public final LoginActivity activity;
    public final int loginResult;
    public final boolean success;
    public final boolean isFirstTime;

    public LoginResultRunnable(LoginActivity activity, int loginResult, boolean success, boolean isFirstTime) {
        this.activity = activity;
        this.loginResult = loginResult;
        this.success = success;
        this.isFirstTime = isFirstTime;
    }

    @Override
    public final void run() {
        int unused = LoginActivity.DEFAULT_MODE;
        LoginActivity activity = this.activity;
        if (this.loginResult != 1) {
            activity.setInputsEnabled(false);
            activity.messageView.setText(activity.getString(this.loginResult == 0 ? R.string.gate_denied : R.string.gate_error));
            return;
        }
        boolean success = this.success;
        if (success) {
            AppState.debugMode = false;
            // Loaders start only in account mode, but the home screen opens and this activity
            // finishes either way.
            if (AppState.isLoggedIn()) {
                activity.startLoaders(CatalogUtil.getCatalogAgeMillis(activity));
            }
            final Intent intent = new Intent(activity, activity.getHomeClass());
            // Extras are copied onto the intent before startActivity so the home screen gets them;
            // finish then removes the login screen from the back stack.
            activity.copyInitialExtras(intent);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        activity.setInputsEnabled(false);
        if (isFirstTime) {
            activity.startXtreamLogin();
        } else {
            activity.startCodeLogin();
        }
    }
}
