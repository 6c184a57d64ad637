/*
 * Adds one element to a Guava immutable collection builder, with kind choosing the builder type: 0
 * for range sets, 1 for lists, 2 for sets, and any other value for sorted sets.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Range;

import java.util.function.BiConsumer;

public final class BuilderAdder implements BiConsumer {
    public final int kind;

    public BuilderAdder(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object builder, Object element) {
        // Both arguments are cast by kind, so a builder or element of the wrong type throws
        // ClassCastException. Kind 0 needs a Range element.
        switch (this.kind) {
            case 0:
                ((ImmutableRangeSet.Builder) builder).add((Range) element);
                return;
            case 1:
                ((ImmutableList.Builder) builder).add(element);
                return;
            case 2:
                ((ImmutableSet.Builder) builder).add(element);
                return;
            default:
                ((ImmutableSortedSet.Builder) builder).add(element);
                return;
        }
    }
}
