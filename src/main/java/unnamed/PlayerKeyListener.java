package unnamed;

import android.view.View;

import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

/** Mode 0: on PlayerActivity, any key press restarts the controls auto-hide timer and
 *  Back/Left/Right hide the hint. Other modes: Enter/Select runs the target on key up. */
public final class PlayerKeyListener implements View.OnKeyListener {
    public final int mode; // 0=PlayerActivity hint recovery, otherwise click dispatch
    public final Object target;
    public PlayerKeyListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
        switch (mode) {
            case 0: {
                // Back/Left/Right while a hint is up: dismiss the hint and consume.
                Pattern p = PlayerActivity.episodePattern;
                PlayerActivity pa = (PlayerActivity)target;
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    // Every key down, including ones not consumed, restarts the 7 s auto-hide
                    // countdown.
                    pa.mainHandler.removeCallbacks(pa.hideControlsTask);
                    pa.mainHandler.postDelayed(pa.hideControlsTask, 7000);
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK || keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT || keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                        pa.hideHint();
                        pa.setControlsVisibility(0);
                        return true;
                    }
                }
                return false;
            }
            default: {
                android.view.KeyEvent event2 = event;
                int i = keyCode;
                // Enter and D-pad center run the target on key up. Their key down is also
                // consumed, so the view's own click handling never sees the press.
                if (event2.getAction() != android.view.KeyEvent.ACTION_UP || (i != android.view.KeyEvent.KEYCODE_DPAD_CENTER && i != android.view.KeyEvent.KEYCODE_ENTER)) {
                    if (i == android.view.KeyEvent.KEYCODE_DPAD_CENTER || i == android.view.KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                } else {
                    Runnable click = (Runnable)target;
                    click.run();
                    return true;
                }
                // Every other key is left to the view's default handling.
                return false;
            }
        }
    }
}
