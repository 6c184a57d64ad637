/*
 * Static building blocks for the predicate classes. isEqualTo, not, negated, orPredicate and
 * andPredicate construct IntentSanitizerPredicate, SwitchPredicate and CombinedPredicate objects.
 * The remaining methods are the boolean tests those objects call back into from their test
 * methods.
 */
package unnamed;

import androidx.core.util.Predicate;

import java.util.Objects;

public abstract class PredicateUtil {
    public static boolean testEither(Predicate predicate1, Predicate predicate2, Object obj) {
        // Short-circuits, so predicate2 runs only when predicate1 fails.
        return predicate1.test(obj) || predicate2.test(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static Predicate isEqualTo(Object target) {
        // A null target gets the null test (kind 11), because the equality predicate would call
        // equals on null.
        if (target == null) {
            return new IntentSanitizerPredicate(11);
        }
        return new SwitchPredicate(target, 1);
    }

    public static boolean testNot(Predicate predicate, Object obj) {
        return !predicate.test(obj);
    }

    public static Predicate not(Predicate target) {
        Objects.requireNonNull(target);
        return target.negate();
    }

    public static boolean objectsEqual(Object obj, Object arg) {
        // The receiver must be non-null; isEqualTo sends null targets to the null test instead.
        return obj.equals(arg);
    }

    public static Predicate negated(Predicate predicate) {
        return new SwitchPredicate(predicate, 2);
    }

    public static boolean testBoth(Predicate predicate1, Predicate predicate2, Object obj) {
        // Stops at the first false, so predicate2 is skipped when predicate1 fails.
        return predicate1.test(obj) && predicate2.test(obj);
    }

    public static Predicate orPredicate(Predicate primaryPredicate, Predicate other) {
        Objects.requireNonNull(other);
        return new CombinedPredicate(primaryPredicate, other, 0);
    }

    public static Predicate andPredicate(Predicate primaryPredicate, Predicate other) {
        Objects.requireNonNull(other);
        return new CombinedPredicate(primaryPredicate, other, 1);
    }
}
