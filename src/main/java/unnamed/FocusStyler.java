/*
 * Restyles a view's background whenever its focus changes, building a new rounded GradientDrawable
 * each time. Its fill, and in some modes its border, depend on hasFocus. Mode 0 styles the player
 * activity's audioText, mode 1 its searchInput, and mode 2, set by the TextView constructor, the
 * target TextView itself. Sizes are in dp scaled by density.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class FocusStyler implements View.OnFocusChangeListener {
    public final int mode;
    public final float density;
    public final KeyEvent.Callback target;

    public FocusStyler(PlayerActivity target, float density, int mode) {
        this.mode = mode;
        this.target = target;
        this.density = density;
    }

    public FocusStyler(float density, TextView target) {
        this.mode = 2;
        this.density = density;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        KeyEvent.Callback callback = this.target;
        Pattern pattern = PlayerActivity.episodePattern;
        float density = this.density;
        switch (this.mode) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) callback;
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Shape 0 is GradientDrawable.RECTANGLE. With density 2.0 the radius is 32 px and
                // the focused stroke is (int) 3.0 = 3 px; density 1.5 gives (int) 2.25 = 2 px.
                gradientDrawable.setShape(0);
                gradientDrawable.setCornerRadius(density * 16.0f);
                gradientDrawable.setColor(hasFocus ? 1157627903 : 587202559);
                // The unfocused drawable gets no stroke, so losing focus removes the border.
                if (hasFocus) {
                    gradientDrawable.setStroke((int) (density * 1.5f), -10778196);
                }
                playerActivity.audioText.setBackground(gradientDrawable);
                break;

            case 1:
                PlayerActivity activity = (PlayerActivity) callback;
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setShape(0);
                gradientDrawable2.setCornerRadius(10.0f * density);
                gradientDrawable2.setColor(hasFocus ? -14407372 : -14933976);
                // Unlike modes 0 and 2, the border stays when unfocused, only thinner (1 dp
                // instead of 1.5 dp) and in another color.
                gradientDrawable2.setStroke((int) ((hasFocus ? 1.5f : 1.0f) * density), hasFocus ? -1 : -14012616);
                activity.searchInput.setBackground(gradientDrawable2);
                break;

            default:
                GradientDrawable gradientDrawable3 = new GradientDrawable();
                gradientDrawable3.setShape(0);
                gradientDrawable3.setCornerRadius(16.0f * density);
                // Same focused look as mode 0, but the unfocused fill is 0.
                gradientDrawable3.setColor(hasFocus ? 1157627903 : 0);
                if (hasFocus) {
                    gradientDrawable3.setStroke((int) (density * 1.5f), -10778196);
                }
                ((TextView) callback).setBackground(gradientDrawable3);
                break;
        }
    }
}
