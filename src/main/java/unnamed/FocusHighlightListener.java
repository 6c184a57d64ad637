package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.valterel.code.HomeActivityV2;

/** Focus visuals: mode 0 sets a rounded background with a stroke while focused,
 *  any other mode scales the view up and raises its elevation while focused.
 *  The {@code scale} field multiplies corner radius, stroke width and elevation. */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final float scale;
    public final int mode; // 0 = rounded border, otherwise scale+elevation
    public FocusHighlightListener(float scale, int mode) {
        this.scale = scale;
        this.mode = mode;
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (mode == 0) {
            int sw = HomeActivityV2.DEFAULT_MODE;
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(6f * scale);
            // Losing focus still sets a fresh rounded drawable, only without a stroke. Either way,
            // the view's previous background is replaced.
            if (hasFocus) gd.setStroke((int)(2f * scale), 0xFF2DD9CE);
            v.setBackground(gd);
        } else {
            v.setScaleX(hasFocus ? 1.08f : 1.0f);
            v.setScaleY(hasFocus ? 1.08f : 1.0f);
            // For example, a scale of 1.5 gives an elevation of 12 while focused.
            v.setElevation(hasFocus ? 8f * scale : 0f);
        }
    }
}
