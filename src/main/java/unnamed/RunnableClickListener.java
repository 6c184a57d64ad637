/*
 * Runs the held Runnable once on every click, whatever the kind, so any Runnable, such as an
 * ActivityAction or a CarHomeAction, can serve as a click handler.
 */
package unnamed;

import android.view.View;

import com.valterel.car.CarHomeActivity;
import com.valterel.code.HomeActivity;
import com.valterel.code.KidsHomeActivity;
import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class RunnableClickListener implements View.OnClickListener {
    public final int kind;
    public final Runnable action;

    /**
     * The action is stored as given and invoked on the UI thread, where clicks are delivered.
     */
    public RunnableClickListener(int i, Runnable runnable) {
        this.kind = i;
        this.action = runnable;
    }

    @Override
    public final void onClick(View view) {
        // run executes synchronously inside onClick, so a slow action holds up the UI thread until
        // it returns.
        Runnable runnable = this.action;
        switch (this.kind) {
            case 0:
                int i = CarHomeActivity.INITIAL_STATE;
                runnable.run();
                return;
            case 1:
                runnable.run();
                return;
            case 2:
                int i2 = HomeActivity.DEFAULT_MODE;
                runnable.run();
                return;
            case 3:
                int i3 = KidsHomeActivity.DEFAULT_VALUE;
                runnable.run();
                return;
            case 4:
                runnable.run();
                return;
            case 5:
                Pattern pattern = PlayerActivity.episodePattern;
                runnable.run();
                return;
            case 6:
                Pattern pattern2 = PlayerActivity.episodePattern;
                runnable.run();
                return;
            case 7:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
