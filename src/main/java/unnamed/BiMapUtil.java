/*
 * Exposes the value collection of a Guava BiMap through a static call.
 */
package unnamed;

import com.google.common.collect.BiMap;

import java.util.Collection;

public abstract class BiMapUtil {
    public static Collection valuesOf(BiMap biMap) {
        return biMap.values();
    }
}
