/*
 * For kind 0, checks the license and loads the catalog file for LoginActivity, then posts the
 * outcome to the activity's handler as a LoginResultRunnable. Kind 1 and every other kind throw
 * UnsupportedOperationException when run. owner and argument are plain Objects cast per kind, so
 * for kind 0 the caller must pass a LoginActivity and a Context.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;

import com.valterel.code.LoginActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LockRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public LockRunnable(Object owner, Object argument, boolean firstFlag, boolean secondFlag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public final void run() {
        boolean ready = true;
        boolean secondFlag = this.secondFlag;
        boolean firstFlag = this.firstFlag;
        Object argument = this.argument;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                int DEFAULT_MODE = LoginActivity.DEFAULT_MODE;
                LoginActivity loginActivity = (LoginActivity) owner;
                Context context = (Context) argument;
                int checkLicense = CatalogUtil.checkLicense(context);
                // ready stays true only if checkLicense returns 1, firstFlag is false and the
                // catalog file loads. Because of short-circuiting, loadCatalogFile runs only when
                // the first two conditions pass; e.g. license 1 with firstFlag true gives ready
                // false without touching the file.
                if (checkLicense != 1 || firstFlag || !CatalogUtil.loadCatalogFile(context)) {
                    ready = false;
                }
                // The raw license result, ready and secondFlag are posted together, so the outcome
                // is handled on the handler's thread.
                loginActivity.handler.post(new LoginResultRunnable(loginActivity, checkLicense, ready, secondFlag));
                return;
            case 1:
                throw new UnsupportedOperationException("WakeLockManager internal");
            default:
                throw new UnsupportedOperationException("WifiLockManager internal");
        }
    }
}
