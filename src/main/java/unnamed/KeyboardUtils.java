/*
 * Ties the soft keyboard to a group of text fields. One shared listener hides the keyboard only
 * when focus has left every field. The first field gets focus and the keyboard 100 ms after setup.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.ViewUtils;

public abstract class KeyboardUtils {
    public static void attachFocusListeners(EditText... textFields) {
        // Returns early because the code below reads textFields[0].
        if (textFields.length == 0) {
            return;
        }
        FocusChangeHandler focusListener = new FocusChangeHandler(textFields, 0);
        for (EditText field : textFields) {
            field.setOnFocusChangeListener(focusListener);
        }
        EditText firstField = textFields[0];
        firstField.postDelayed(new FocusRequestTask2(firstField, 0), 100L);
    }

    public static void hideKeyboardIfNoFocus(EditText[] availableFields, View anchorView, boolean hasFocus) {
        // A field that has just gained focus reports hasFocus here, so gaining focus or moving
        // between fields never hides the keyboard.
        for (EditText field : availableFields) {
            if (field.hasFocus()) {
                return;
            }
        }
        ViewUtils.hideKeyboard(anchorView, false);
    }

    public static void showKeyboardFor(View targetView) {
        ViewUtils.requestFocusAndShowKeyboard(targetView, false);
    }
}
