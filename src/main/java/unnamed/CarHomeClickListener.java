/*
 * Click handler for the car home screen, with kind choosing the control: previous, next and
 * play/pause for the radio, plus shortcuts to the radio screen, Waze and the saved home or work
 * destinations. The three transport controls first check whether playbackManager has a current
 * station. With none, they open the radio screen instead, so pressing them before any station is
 * chosen still leads to picking one.
 */
package unnamed;

import android.view.View;

import com.valterel.car.CarHomeActivity;

public final class CarHomeClickListener implements View.OnClickListener {
    public final int kind;
    public final CarHomeActivity home;

    public CarHomeClickListener(CarHomeActivity carHomeActivity, int i) {
        this.kind = i;
        this.home = carHomeActivity;
    }

    @Override
    public final void onClick(View view) {
        CarHomeActivity carHomeActivity = this.home;
        switch (this.kind) {
            case 0:
                // A shift of -1 steps to the previous station in the player's list and +1 to the
                // next; what happens at the ends is decided inside shiftStation.
                if (carHomeActivity.playbackManager.getCurrentStation() == null) {
                    carHomeActivity.openRadioActivity();
                    return;
                } else {
                    RadioPlayer radioPlayer = carHomeActivity.playbackManager;
                    radioPlayer.shiftStation(-1);
                    return;
                }
            case 1:
                if (carHomeActivity.playbackManager.getCurrentStation() == null) {
                    carHomeActivity.openRadioActivity();
                    return;
                } else {
                    RadioPlayer radioPlayer2 = carHomeActivity.playbackManager;
                    radioPlayer2.shiftStation(1);
                    return;
                }
            case 2:
                if (carHomeActivity.playbackManager.getCurrentStation() == null) {
                    carHomeActivity.openRadioActivity();
                    return;
                } else {
                    RadioPlayer radioPlayer3 = carHomeActivity.playbackManager;
                    radioPlayer3.togglePlayback();
                    return;
                }
            case 3:
                int i = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.openRadioActivity();
                return;
            case 4:
                int i2 = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.openWaze();
                return;
            case 5:
                int i3 = CarHomeActivity.INITIAL_STATE;
                // The favorite keys home and work are the literal strings passed to
                // navigateToFavorite.
                carHomeActivity.navigateToFavorite("home");
                return;
            case 6:
                int i4 = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.navigateToFavorite("work");
                return;
            // Kind 3, kind 7 and any other unlisted value, negatives included, all open the radio
            // screen.
            default:
                int i5 = CarHomeActivity.INITIAL_STATE;
                carHomeActivity.openRadioActivity();
                return;
        }
    }
}
