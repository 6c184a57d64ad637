/*
 * Combines androidx predicates. Kind 0 passes when either of two predicates passes, and kind 1
 * only when both pass. The class-based constructor gives kind 2, which first checks that the
 * argument is an instance of a stored class and then tests the cast value. and, or and negate wrap
 * this object through PredicateUtil, so chains nest new objects instead of changing this one.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class CombinedPredicate implements Predicate {
    public final Predicate first;
    public final int kind;
    /**
     * Holds the second Predicate for kinds 0 and 1, but the Class for kind 2; test casts it to
     * match the kind.
     */
    public final Object second;

    public CombinedPredicate(Predicate primaryPredicate, Predicate primaryPredicate2, int i) {
        this.kind = i;
        this.first = primaryPredicate;
        this.second = primaryPredicate2;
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
            default:
                return PredicateUtil.negated(this);
        }
    }

    public final Predicate or(Predicate primaryPredicate) {
        int i = this.kind;
        return PredicateUtil.orPredicate(this, primaryPredicate);
    }

    public final boolean test(Object argumentObj) {
        switch (this.kind) {
            case 0:
                return PredicateUtil.testEither(this.first, (Predicate) this.second, argumentObj);
            case 1:
                return PredicateUtil.testBoth(this.first, (Predicate) this.second, argumentObj);
            default:
                Class<?> type = (Class<?>) this.second;
                // Class.isInstance returns false for null, so a null argument fails without the
                // wrapped predicate being called.
                return type.isInstance(argumentObj) && this.first.test(type.cast(argumentObj));
        }
    }

    public CombinedPredicate(Class cls, Predicate primaryPredicate) {
        this.kind = 2;
        this.second = cls;
        this.first = primaryPredicate;
    }
}
