/*
 * Static pass-throughs to Guava SetMultimap with raw types, so callers get unchecked collections;
 * each returns exactly what the matching Guava method returns, such as the live view from get.
 */
package unnamed;

import com.google.common.collect.SetMultimap;

import java.util.Collection;

/** Thin wrappers over Guava SetMultimap returning plain collections. */
public abstract class MultimapHelper {
    public static Collection getValues(SetMultimap multimap, Object key) {
        return multimap.get(key);
    }

    public static Collection replaceValues(SetMultimap multimap, Object key, Iterable values) {
        return multimap.replaceValues(key, values);
    }

    public static Collection removeAll(SetMultimap multimap, Object key) {
        return multimap.removeAll(key);
    }

    public static Collection entries(SetMultimap multimap) {
        return multimap.entries();
    }
}
