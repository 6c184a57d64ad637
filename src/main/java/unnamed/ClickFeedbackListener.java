/*
 * Touch listener that turns the end of a gesture into a click on the touched view for kinds 0
 * through 8, and throws for any other kind. These kinds click only on ACTION_UP and return true
 * for every event, so the view's own onTouchEvent never runs. Its press state and long-click
 * handling are therefore skipped, and only performClick reaches the click listeners.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a finger lift into a click. Apart from the last branch, every kind behaves the same.
 */
public final class ClickFeedbackListener implements View.OnTouchListener {
    /**
     * Picks the branch: 0 to 8 click on release, and any other value, negative ones included,
     * throws on the first event.
     */
    public final int kind;

    public ClickFeedbackListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // performClick fires once per gesture, on release.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;

            case 1: {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }

            case 2: {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                // Returning true consumes the gesture, so the view does not click a second time.
                return true;
            }

            case 3: {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }

            case 4: {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }

            case 5: {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }

            case 6:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;

            case 7: {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }

            case 8:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;

            default:
                // This also fires on the very first ACTION_DOWN, so an instance with such a kind
                // fails as soon as the view is touched.
                throw new UnsupportedOperationException("SearchView internal");
        }
    }
}
