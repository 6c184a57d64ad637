/*
 * Wraps calls on a CarHomeActivity as Runnables, so each car-screen action can be posted or handed
 * to RunnableClickListener.
 */
package unnamed;

import com.valterel.car.CarHomeActivity;

/**
 * Runnable that forwards to one CarHomeActivity method chosen by kind; any kind above 5 opens the
 * settings menu.
 */
public final class CarHomeAction implements Runnable {
    public final int kind;
    public final CarHomeActivity home;

    /**
     * The activity is held strongly, so a posted instance keeps it reachable until the instance
     * itself is dropped.
     */
    public CarHomeAction(CarHomeActivity carHomeActivity, int i) {
        this.kind = i;
        this.home = carHomeActivity;
    }

    @Override
    public final void run() {
        CarHomeActivity carHomeActivity = this.home;
        // The kind fixes the one call each run makes, so running the same instance again repeats
        // that action.
        switch (this.kind) {
            case 0:
                int i = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.updateNowPlaying();
                return;
            case 1:
                int i2 = CarHomeActivity.INITIAL_STATE;
                // Kinds 1, 4 and 5 open the player in mode 0 (live), 1 (films) and 2 (series).
                carHomeActivity.openMode(0);
                return;
            case 2:
                int i3 = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.openRadioActivity();
                return;
            case 3:
                int i4 = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.openWaze();
                return;
            case 4:
                int i5 = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.openMode(1);
                return;
            case 5:
                int i6 = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.openMode(2);
                return;
            default:
                int i7 = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.showSettingsMenu();
                return;
        }
    }
}
