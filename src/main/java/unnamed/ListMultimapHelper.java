/*
 * Static pass-throughs to Guava ListMultimap methods that keep the list-typed results.
 */
package unnamed;

import com.google.common.collect.ListMultimap;

import java.util.Collection;

public abstract class ListMultimapHelper {

	public static Collection removeAllListValues(ListMultimap listmultimap,
	                                             Object obj) {
		// Returns the removed values in insertion order; empty when the key had none.
		return listmultimap.removeAll(obj);
	}

	public static Collection replaceListValues(ListMultimap listmultimap,
	                                           Object obj, Iterable iterable) {
		return listmultimap.replaceValues(obj, iterable);
	}

	public static Collection getListValues(ListMultimap listmultimap,
	                                       Object obj) {
		// The returned list is a live view, so later changes to the multimap show through it.
		return listmultimap.get(obj);
	}
}
