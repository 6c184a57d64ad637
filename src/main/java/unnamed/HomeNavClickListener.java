package unnamed;

import android.view.View;

/**
 * Home entry of the modern home's navigation rail. That screen is the home, so a click opens
 * nothing.
 */
public final class HomeNavClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
