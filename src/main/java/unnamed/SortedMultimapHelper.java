/*
 * Static pass-throughs to Guava SortedSetMultimap, in pairs that return the same result typed as a
 * Set or as a plain Collection.
 */
package unnamed;

import com.google.common.collect.SortedSetMultimap;

import java.util.Collection;
import java.util.Set;

public abstract class SortedMultimapHelper {

	public static Set replaceSortedValues(SortedSetMultimap smm, Object key, Iterable iterable) {
		// Returns the values previously held under key, in sorted order; empty when there were
		// none.
		return smm.replaceValues(key, iterable);
	}

	public static Collection replaceSortedValuesAsCollection(SortedSetMultimap smm, Object key, Iterable iterable) {
		return smm.replaceValues(key, iterable);
	}

	public static Set getSortedValues(SortedSetMultimap smm, Object key) {
		// A live view, so later changes to the multimap show through it.
		return smm.get(key);
	}

	public static Set removeAllSortedValues(SortedSetMultimap smm, Object key) {
		return smm.removeAll(key);
	}

	public static Collection removeAllSortedValuesAsCollection(SortedSetMultimap smm, Object key) {
		return smm.removeAll(key);
	}

	public static Collection getSortedValuesAsCollection(SortedSetMultimap smm, Object key) {
		return smm.get(key);
	}
}
