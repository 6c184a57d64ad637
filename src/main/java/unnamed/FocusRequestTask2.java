/*
 * A Runnable posted against an EditText: kind 0 focuses it and shows the soft keyboard through
 * KeyboardUtils, and any other kind only requests focus.
 */
package unnamed;

import android.widget.EditText;

public final class FocusRequestTask2 implements Runnable {
    public final int kind;
    public final EditText editText;

    public FocusRequestTask2(EditText editText, int kind) {
        this.kind = kind;
        this.editText = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                KeyboardUtils.showKeyboardFor(editText);
                return;
            default:
                this.editText.requestFocus();
                return;
        }
    }
}
