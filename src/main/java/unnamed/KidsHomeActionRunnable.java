/*
 * Runs one kids-home action picked by action: 0 to 2 each open the player with that same number as
 * its INITIAL_MODE extra, 3 goes through the PIN check, and any other value leaves kids mode.
 */
package unnamed;

import android.content.Intent;

import com.valterel.code.KidsHomeActivity;
import com.valterel.code.PlayerActivity;

public final class KidsHomeActionRunnable implements Runnable {
    public final int action;
    public final KidsHomeActivity kidsActivity;

    public KidsHomeActionRunnable(KidsHomeActivity kidsActivity, int action) {
        this.action = action;
        this.kidsActivity = kidsActivity;
    }

    @Override
    public final void run() {
        KidsHomeActivity activity = this.kidsActivity;
        Intent intent;
        switch (this.action) {
            case 0:
                int unused = KidsHomeActivity.DEFAULT_VALUE;
                // Each launch builds a fresh intent, so no extras carry over between actions.
                intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("INITIAL_MODE", 0);
                activity.startActivity(intent);
                break;
            case 1:
                int unused2 = KidsHomeActivity.DEFAULT_VALUE;
                intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("INITIAL_MODE", 1);
                activity.startActivity(intent);
                break;
            case 2:
                int unused3 = KidsHomeActivity.DEFAULT_VALUE;
                intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("INITIAL_MODE", 2);
                activity.startActivity(intent);
                break;
            case 3:
                int unused4 = KidsHomeActivity.DEFAULT_VALUE;
                // Action 3 hands checkPin a new runnable with action 4 as its callback, so the
                // exit path goes through the PIN prompt.
                AppHelper.checkPin(activity, new KidsHomeActionRunnable(activity, 4));
                break;
            // Action 4, which the PIN check runs, ends here, as does any value above 4 or below 0;
            // kids mode is switched off before the watch-next step and before the home screen
            // opens.
            default:
                int unused5 = KidsHomeActivity.DEFAULT_VALUE;
                activity.getClass();
                EngineHelper.setKidsMode(false);
                WatchNextHelper.startWatchNext(activity);
                activity.openHome();
                break;
        }
    }
}
