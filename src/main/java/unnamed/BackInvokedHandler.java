/*
 * Routes a platform back-invoked callback to one of three targets chosen by an integer kind: a
 * Material back handler, a Kotlin zero-argument function or a plain Runnable.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedDispatcher;

import com.google.android.material.motion.MaterialBackHandler;

import kotlin.jvm.functions.Function0;

public final class BackInvokedHandler implements OnBackInvokedCallback {
    public final Object target;
    public final int kind;

    public BackInvokedHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                ((MaterialBackHandler) this.target).handleBackInvoked();
                return;
            case 1:
                ((Function0) this.target).invoke();
                return;
            // Any kind other than 0 or 1 lands here, so the target must then be a Runnable or the
            // cast throws.
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
