/*
 * Merges two partial Guava immutable-collection builders into one, the shape a stream collector
 * needs as its combiner. Each instance serves one collection type, chosen by the integer passed to
 * the constructor. apply casts both arguments to that type's builder and returns whatever the
 * first builder's combine call gives back. Passing builders of another type makes the cast throw
 * ClassCastException.
 */
package unnamed;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Multiset;

import java.util.function.BinaryOperator;

public final class TaggedBinaryOperator implements BinaryOperator {
    /**
     * Fixed at construction, so one instance always takes the same branch; any value outside 0 to
     * 10, negatives included, falls to the table-builder branch.
     */
    public final int kind;

    public TaggedBinaryOperator(int i) {
        this.kind = i;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        // Exactly one branch runs per call, and the second argument is merged into the first, so
        // argument order matters.
        switch (this.kind) {
            case 0:
                return ((ImmutableRangeMap.Builder) obj).combine((ImmutableRangeMap.Builder) obj2);
            case 1:
                return ((ImmutableSortedMap.Builder) obj).combine((ImmutableSortedMap.Builder) obj2);
            case 2:
                return ((ImmutableBiMap.Builder) obj).combine((ImmutableBiMap.Builder) obj2);
            case 3:
                return ((ImmutableRangeSet.Builder) obj).combine((ImmutableRangeSet.Builder) obj2);
            case 4:
                return ((ImmutableList.Builder) obj).combine((ImmutableList.Builder) obj2);
            case 5:
                return ((ImmutableSet.Builder) obj).combine((ImmutableSet.Builder) obj2);
            case 6:
                return ((ImmutableMap.Builder) obj).combine((ImmutableMap.Builder) obj2);
            case 7:
                return ((ImmutableSortedSet.Builder) obj).combine((ImmutableSortedSet.Builder) obj2);
            case 8:
                return ((ImmutableListMultimap.Builder) obj).combine((ImmutableListMultimap.Builder) obj2);
            case 9:
                return ((ImmutableSetMultimap.Builder) obj).combine((ImmutableSetMultimap.Builder) obj2);
            case 10:
                // Kind 10 alone takes Multiset arguments instead of builders and hands both to a
                // static method of ImmutableSortedMultiset.
                return ImmutableSortedMultiset.II((Multiset) obj, (Multiset) obj2);
            default:
                return ((ImmutableTable.Builder) obj).combine((ImmutableTable.Builder) obj2);
        }
    }
}
