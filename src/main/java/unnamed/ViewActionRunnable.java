/*
 * Runnable that applies one action to a TextView according to its kind. Kind 0 requests focus and
 * kind 1 simulates a click. The other kinds make the view visible and fade it in from transparent
 * to opaque, over 600 ms for kind 2 and 500 ms otherwise.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.valterel.code.SplashActivity;

public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final TextView view;

    public ViewActionRunnable(TextView textView, int i) {
        this.kind = i;
        this.view = textView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView textView = this.view;
        switch (this.kind) {
            case 0:
                textView.requestFocus();
                return;
            case 1:
                textView.performClick();
                return;
            case 2:
                int i = SplashActivity.DEFAULT_FLAGS;
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(600L);
                // Visibility is set before the animation starts so the view is drawn while its
                // alpha rises; a hidden view would show no fade.
                textView.setVisibility(View.VISIBLE);
                textView.startAnimation(alphaAnimation);
                return;
            default:
                int i2 = SplashActivity.DEFAULT_FLAGS;
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation2.setDuration(500L);
                textView.setVisibility(View.VISIBLE);
                textView.startAnimation(alphaAnimation2);
                return;
        }
    }
}
