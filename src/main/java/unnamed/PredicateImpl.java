/*
 * Predicate over one stored string, with the test chosen by kind. Kind 1 is exact string equality,
 * kind 2 checks a ComponentName, and kinds 0, 3, 4 and every other value check a Uri, through
 * IntentSanitizer.Builder helpers. Combining and negating ignore kind and delegate to
 * PredicateUtil.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class PredicateImpl implements Predicate {
    public final int kind;
    public final String value;

    public PredicateImpl(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override // androidx.core.util.Predicate
    public final Predicate and(Predicate predicate) {
        switch (this.kind) {
        }
        return PredicateUtil.andPredicate(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final Predicate or(Predicate predicate) {
        switch (this.kind) {
        }
        return PredicateUtil.orPredicate(this, predicate);
    }

    /**
     * The argument is cast to the type its kind expects, so a wrong type throws
     * ClassCastException. For kind 1, a null argument gives false, while a null stored value
     * throws.
     */
    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.Ij(this.value, (Uri) obj);
            case 1:
                return this.value.equals((String) obj);
            case 2:
                return IntentSanitizer.Builder.lj(this.value, (ComponentName) obj);
            case 3:
                return IntentSanitizer.Builder.OI(this.value, (Uri) obj);
            case 4:
                return IntentSanitizer.Builder.lO(this.value, (Uri) obj);
            default:
                return IntentSanitizer.Builder.IO(this.value, (Uri) obj);
        }
    }

    @Override // androidx.core.util.Predicate
    public final Predicate negate() {
        switch (this.kind) {
        }
        return PredicateUtil.negated(this);
    }
}
