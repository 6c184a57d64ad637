/*
 * A Runnable whose kind picks one deferred action on target, with the boolean field as that
 * action's flag. Kind 0 reports a skip-silence change to an audio event dispatcher. Kinds 1 and 2
 * always throw. Kind 3 routes a splash screen to its next activity. Any other kind passes a View
 * to Material's ViewUtils.showKeyboard.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;

import com.google.android.material.internal.ViewUtils;
import com.valterel.car.CarHomeActivity;
import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.KidsHomeActivity;
import com.valterel.code.LoginActivity;
import com.valterel.code.SplashActivity;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Only kind 3 reads this as a login state. Kind 0 passes it as the skip-silence flag, and the
     * default branch passes it as showKeyboard's boolean.
     */
    public final boolean loggedIn;

    public DispatchRunnable2(int i, Object obj, boolean z) {
        this.kind = i;
        this.target = obj;
        this.loggedIn = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = this.loggedIn;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) obj).skipSilenceEnabledChanged(z);
                return;
            case 1:
                throw new UnsupportedOperationException("DownloadHelper internal");
            case 2:
                throw new UnsupportedOperationException("PreCacheHelper internal");
            case 3:
                int i = SplashActivity.DEFAULT_FLAGS;
                SplashActivity splashActivity = (SplashActivity) obj;
                // If the splash screen is already finishing or destroyed when this runs, nothing
                // happens, so a delayed post does not open a screen from a dead activity.
                if (!splashActivity.isFinishing() && !splashActivity.isDestroyed()) {
                    // Not logged in always goes to LoginActivity. When logged in, car mode wins
                    // over kids mode, which wins over the "modern" theme, and HomeActivity is the
                    // fallback. For example, logged in, not car, kids on gives KidsHomeActivity
                    // whatever the theme.
                    Intent intent = new Intent(splashActivity, z ? EngineHelper.isCarMode(splashActivity) ? CarHomeActivity.class : EngineHelper.isKidsModeOn() ? KidsHomeActivity.class : "modern".equals(AppState.getHomeTheme()) ? HomeActivityV2.class : HomeActivity.class : LoginActivity.class);
                    Intent intent2 = splashActivity.getIntent();
                    // Initial-history extras are copied only when the launching intent set
                    // INITIAL_HISTORY. If they are absent, the mode defaults to 0 and the channel
                    // id to -1.
                    if (intent2 != null && intent2.getBooleanExtra("INITIAL_HISTORY", false)) {
                        intent.putExtra("INITIAL_MODE", intent2.getIntExtra("INITIAL_MODE", 0));
                        intent.putExtra("INITIAL_HISTORY", true);
                        intent.putExtra("INITIAL_HISTORY_CHN_ID", intent2.getIntExtra("INITIAL_HISTORY_CHN_ID", -1));
                    }
                    splashActivity.startActivity(intent);
                    // The (0, 0) pair disables the transition animation, and finish removes the
                    // splash screen from the back stack.
                    splashActivity.overridePendingTransition(0, 0);
                    splashActivity.finish();
                    return;
                }
                return;
            default:
                ViewUtils.showKeyboard((View) obj, z);
                return;
        }
    }
}
