/*
 * A java.util.function.Function whose behaviour is fixed by its kind at construction. Kind 0
 * counts the set bits of an Integer. Kinds 1 to 14 turn a Guava builder, or a mutable map or
 * multimap, into its immutable form. Kinds 15 to 28 and every other value pass a DynamicScheme to
 * one static MaterialDynamicColors method. The input is cast to the type its kind expects, so a
 * mismatched input throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.SetMultimap;

import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.function.Function;

public final class FunctionDispatcher implements Function {
    public final int kind;

    public FunctionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                // Counts one bits in two's complement: 6 (binary 110) gives 2 and -1 gives 32. A
                // null input throws NullPointerException when unboxed.
                return Integer.valueOf(Integer.bitCount(((Integer) input).intValue()));

            case 1:
                // Guava's range map builder throws IllegalArgumentException at build time if any
                // two added ranges overlap.
                return ((ImmutableRangeMap.Builder) input).build();

            case 2:
                // buildOrThrow throws IllegalArgumentException when two keys compare equal under
                // the map's comparator.
                return ((ImmutableSortedMap.Builder) input).buildOrThrow();

            case 3:
                // For a bimap, a repeated key or a repeated value makes buildOrThrow throw.
                return ((ImmutableBiMap.Builder) input).buildOrThrow();

            case 4:
                return ((ImmutableRangeSet.Builder) input).build();

            case 5:
                return ((ImmutableList.Builder) input).build();

            case 6:
                // Duplicate elements collapse to one, and first-insertion order is kept.
                return ((ImmutableSet.Builder) input).build();

            case 7:
                return ImmutableListMultimap.copyOf((ListMultimap) input);

            case 8:
                return ImmutableSetMultimap.copyOf((SetMultimap) input);

            case 9:
                // copyOfSorted keeps the TreeMap's own comparator, so the result is ordered the
                // same way.
                return ImmutableSortedMap.copyOfSorted((TreeMap) input);

            case 10:
                // Duplicate keys throw IllegalArgumentException rather than one entry overwriting
                // another.
                return ((ImmutableMap.Builder) input).buildOrThrow();

            case 11:
                return ((ImmutableSortedSet.Builder) input).build();

            case 12:
                return ((ImmutableListMultimap.Builder) input).build();

            case 13:
                return ((ImmutableSetMultimap.Builder) input).build();

            case 14:
                // Iteration order follows the LinkedHashMap's insertion order. A null key or value
                // makes copyOf throw, as Guava immutable maps reject nulls.
                return ImmutableMap.copyOf((LinkedHashMap) input);

            case 15:
                // Kinds 15 through 28 each map to one static colour method, and the result is
                // whatever that method returns for the scheme.
                return MaterialDynamicColors.ljII((DynamicScheme) input);

            case 16:
                return MaterialDynamicColors.IlOI((DynamicScheme) input);

            case 17:
                return MaterialDynamicColors.IIO((DynamicScheme) input);

            case 18:
                return MaterialDynamicColors.jO((DynamicScheme) input);

            case 19:
                return MaterialDynamicColors.OI((DynamicScheme) input);

            case 20:
                return MaterialDynamicColors.OlI((DynamicScheme) input);

            case 21:
                return MaterialDynamicColors.llj((DynamicScheme) input);

            case 22:
                return MaterialDynamicColors.Il((DynamicScheme) input);

            case 23:
                return MaterialDynamicColors.Ill((DynamicScheme) input);

            case 24:
                return MaterialDynamicColors.jII((DynamicScheme) input);

            case 25:
                return MaterialDynamicColors.jjl((DynamicScheme) input);

            case 26:
                return MaterialDynamicColors.lllO((DynamicScheme) input);

            case 27:
                return MaterialDynamicColors.jl((DynamicScheme) input);

            case 28:
                return MaterialDynamicColors.lllj((DynamicScheme) input);

            default:
                // Any kind not matched above, including negatives, ends here.
                return MaterialDynamicColors.IIll((DynamicScheme) input);
        }
    }
}
