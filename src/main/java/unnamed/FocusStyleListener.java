/*
 * Restyles a field and its label when focus moves: a border of three density-scaled pixels and a
 * bold label while focused, the default typeface while not.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

public final class FocusStyleListener implements View.OnFocusChangeListener {
    public final float density;
    public final GradientDrawable background;
    public final TextView label;

    public FocusStyleListener(GradientDrawable gradientDrawable, float f, TextView textView) {
        this.background = gradientDrawable;
        this.density = f;
        this.label = textView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        // -1 is opaque white in ARGB; 16777215 keeps the same color bits with alpha zero, so the
        // stroke stays the same width but shows nothing when focus leaves. Width example: density
        // 2.0 gives 6 px.
        this.background.setStroke((int) (this.density * 3.0f), hasFocus ? -1 : 16777215);
        // Focused labels turn opaque white; unfocused ones use the fixed -5195580 color.
        this.label.setTextColor(hasFocus ? -1 : -5195580);
        this.label.setTypeface(hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
