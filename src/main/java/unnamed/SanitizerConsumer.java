/*
 * Consumer that casts each input to String and passes it to one of two IntentSanitizer helpers by
 * mode: ll for mode 0, lI for any other mode. A non-String input throws ClassCastException.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class SanitizerConsumer implements Consumer {
    public final int mode;

    public SanitizerConsumer(int i) {
        this.mode = i;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int i = this.mode;
        String str = (String) obj;
        switch (i) {
            case 0:
                IntentSanitizer.ll(str);
                return;
            default:
                IntentSanitizer.lI(str);
                return;
        }
    }
}
