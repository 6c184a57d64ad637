/*
 * Predicate whose test is chosen by kind. Kinds 0 to 10 cast the argument where their branch needs
 * it and delegate to a static method on IntentSanitizer.Builder, while kind 11 and any higher kind
 * test for null. PredicateUtil.isEqualTo builds kind 11 when its target is null. and, or and
 * negate wrap this object through PredicateUtil, and every negate branch builds the same negating
 * wrapper.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {
    /**
     * Fixed at construction, so one instance always applies the same check in test.
     */
    public final int kind;

    public IntentSanitizerPredicate(int i) {
        this.kind = i;
    }

    public final Predicate and(Predicate primaryPredicate) {
        int i = this.kind;
        return PredicateUtil.andPredicate(this, primaryPredicate);
    }

    public final Predicate negate() {
        switch (this.kind) {
            case 0:
                return PredicateUtil.negated(this);
            case 1:
                return PredicateUtil.negated(this);
            case 2:
                return PredicateUtil.negated(this);
            case 3:
                return PredicateUtil.negated(this);
            case 4:
                return PredicateUtil.negated(this);
            case 5:
                return PredicateUtil.negated(this);
            case 6:
                return PredicateUtil.negated(this);
            case 7:
                return PredicateUtil.negated(this);
            case 8:
                return PredicateUtil.negated(this);
            case 9:
                return PredicateUtil.negated(this);
            case 10:
                return PredicateUtil.negated(this);
            default:
                return PredicateUtil.negated(this);
        }
    }

    public final Predicate or(Predicate primaryPredicate) {
        int i = this.kind;
        return PredicateUtil.orPredicate(this, primaryPredicate);
    }

    /**
     * In the branches that cast, an argument of another type throws ClassCastException. A null
     * casts without error and is handed to the delegate.
     */
    public final boolean test(Object argumentObj) {
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.jI((ComponentName) argumentObj);
            case 1:
                return IntentSanitizer.Builder.jl(argumentObj);
            case 2:
                return IntentSanitizer.Builder.OO((String) argumentObj);
            case 3:
                return IntentSanitizer.Builder.jO((Uri) argumentObj);
            case 4:
                return IntentSanitizer.Builder.lI((String) argumentObj);
            case 5:
                return IntentSanitizer.Builder.jj((String) argumentObj);
            case 6:
                return IntentSanitizer.Builder.II((String) argumentObj);
            case 7:
                return IntentSanitizer.Builder.ll((ComponentName) argumentObj);
            case 8:
                return IntentSanitizer.Builder.Ol((Uri) argumentObj);
            case 9:
                return IntentSanitizer.Builder.lll((ClipData) argumentObj);
            case 10:
                return IntentSanitizer.Builder.Oj(argumentObj);
            default:
                // Reached by kind 11 and any unlisted kind; true only for null.
                return PredicateUtil.isNull(argumentObj);
        }
    }
}
