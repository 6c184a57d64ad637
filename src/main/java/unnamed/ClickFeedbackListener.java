package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.search.SearchView;
import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.KidsHomeActivity;
import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

/**
 * Turns a finger lift into a click. Apart from the last branch, every kind behaves the same.
 */
public final class ClickFeedbackListener implements View.OnTouchListener {
    public final int kind;

    public ClickFeedbackListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // Action 1 is ACTION_UP, so performClick fires once per gesture, on release.
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                // Returning true consumes the gesture, so the view's own onTouchEvent does not
                // run.
                return true;

            case 1: {
                int defaultMode = HomeActivity.DEFAULT_MODE;
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;
            }

            case 2: {
                int defaultMode = HomeActivity.DEFAULT_MODE;
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                // Returning true consumes the gesture, so the view does not click a second time.
                return true;
            }

            case 3: {
                int zero = HomeActivityV2.DEFAULT_MODE;
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;
            }

            case 4: {
                int zero = HomeActivityV2.DEFAULT_MODE;
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;
            }

            case 5: {
                int defaultValue = KidsHomeActivity.DEFAULT_VALUE;
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;
            }

            case 6:
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;

            case 7: {
                Pattern pattern = PlayerActivity.episodePattern;
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;
            }

            case 8:
                if (motionEvent.getAction() == 1) {
                    view.performClick();
                }
                return true;

            // Every kind above 8 defers to SearchView.
            default:
                throw new UnsupportedOperationException("SearchView internal");
        }
    }
}
