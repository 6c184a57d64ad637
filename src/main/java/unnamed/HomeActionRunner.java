/*
 * Runs one HomeActivityV2 action chosen by kind. Kind 0 loads today's soccer events and hands them
 * to the UI thread in a TaggedRunnable, kind 1 logs out and restarts, and any other kind opens the
 * profiles dialog with flag false.
 */
package unnamed;

import com.valterel.code.HomeActivityV2;

import java.util.List;

public final class HomeActionRunner implements Runnable {
    public final int kind;
    public final HomeActivityV2 homeActivity;

    public HomeActionRunner(HomeActivityV2 homeActivity, int kind) { this.kind = kind; this.homeActivity = homeActivity; }

    @Override
    public final void run() {
        HomeActivityV2 a = homeActivity;
        switch (kind) {
            case 0: {
                List events = EngineHelper.getTodaySoccerEvents();
                // getTodaySoccerEvents runs on whichever thread runs this Runnable; only the
                // delivery moves to the UI thread.
                a.runOnUiThread(new TaggedRunnable(20, a, events));
                break;
            }
            case 1:
                a.logoutAndRestart();
                break;
            default:
                EngineHelper.showProfilesDialog(a, false, new SettingsOptionHandler(a));
                break;
        }
    }
}
