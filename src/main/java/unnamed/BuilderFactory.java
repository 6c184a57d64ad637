/*
 * Creates a new empty builder or mutable collection on each get call, with kinds 0 to 10 choosing
 * the type. These are Guava builders for immutable range maps, bimaps, lists, range sets, sets,
 * maps, list multimaps, set multimaps and tables, plus a LinkedHashMultiset and a plain
 * LinkedHashMap. Every call returns a new object, so results from one supplier share no state.
 */
package unnamed;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.LinkedHashMultiset;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

public final class BuilderFactory implements Supplier {
    public final int kind;

    public BuilderFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ImmutableRangeMap.builder();
            case 1:
                return new ImmutableBiMap.Builder();
            case 2:
                return ImmutableList.builder();
            case 3:
                return ImmutableRangeSet.builder();
            case 4:
                return ImmutableSet.builder();
            case 5:
                // Kinds 5 and 9 return mutable insertion-ordered containers rather than builders,
                // so elements are added to them directly.
                return LinkedHashMultiset.create();
            case 6:
                return new ImmutableMap.Builder();
            case 7:
                return ImmutableListMultimap.builder();
            case 8:
                return ImmutableSetMultimap.builder();
            case 9:
                return new LinkedHashMap();
            case 10:
                return new ImmutableTable.Builder();
            default:
                throw new UnsupportedOperationException("Utf8Old internal");
        }
    }
}
