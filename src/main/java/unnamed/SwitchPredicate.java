/*
 * Single-target predicate whose test depends on kind. Kind 0 compares ComponentNames, kind 1 uses
 * the target's equals, kind 2 inverts a wrapped predicate, and kind 3 or higher asks a UriMatcher
 * whether the Uri matches. PredicateUtil creates kinds 1 and 2, and and, or and negate wrap this
 * object again through PredicateUtil.
 */
package unnamed;

import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class SwitchPredicate implements Predicate {
    public final int kind;
    public final Object target;

    public SwitchPredicate(Object obj, int i) {
        this.kind = i;
        this.target = obj;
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
                // equals is called on the target, so a null argument gives false instead of
                // throwing.
                return ((ComponentName) this.target).equals((ComponentName) argumentObj);
            case 1:
                return PredicateUtil.objectsEqual(this.target, argumentObj);
            case 2:
                // Negating a kind-2 predicate adds another wrapper around it instead of returning
                // the original.
                return PredicateUtil.testNot((Predicate) this.target, argumentObj);
            default:
                // Any matched code counts as true; only UriMatcher.NO_MATCH (-1) fails.
                return ((UriMatcher) this.target).match((Uri) argumentObj) != UriMatcher.NO_MATCH;
        }
    }
}
