package unnamed;

import com.valterel.code.PlayerActivity;

/** Player state changes that belong to the activity lifecycle. */
public abstract class PlayerStateHelper {
    /**
     * On stop the once-a-second tick that onResume starts on handler (the skip-intro check) is
     * removed, and the skip-intro button is hidden, so nothing ticks while the player is not
     * visible.
     */
    public static void onPlayerStop(PlayerActivity activity) {
        activity.handler.removeCallbacks(activity.tickTask);
        activity.showSkipIntro(false);
    }
}
