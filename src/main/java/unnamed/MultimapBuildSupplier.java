/*
 * Supplier that builds a new object from a held source on each get call: a list or set multimap
 * from a Guava MultimapBuilder, a TreeMultiset ordered by a held Comparator, or, for any other
 * kind, a spliterator over a Kotlin Sequence.
 */
package unnamed;

import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.MultimapBuilder;

import java.util.Comparator;
import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

public final class MultimapBuildSupplier implements Supplier {
    public final int kind;
    public final Object source;

    public MultimapBuildSupplier(Object source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ((MultimapBuilder.ListMultimapBuilder) this.source).build();
            case 1:
                return ((MultimapBuilder.SetMultimapBuilder) this.source).build();
            case 2:
                return com.google.common.collect.TreeMultiset.create((Comparator) this.source);
            default:
                // The spliterator has no known size and reports ORDERED, so a stream built on it
                // keeps the sequence's order; each get starts a new iteration of the sequence.
                return java.util.Spliterators.spliteratorUnknownSize(((kotlin.sequences.Sequence) this.source).iterator(), java.util.Spliterator.ORDERED);
        }
    }
}
