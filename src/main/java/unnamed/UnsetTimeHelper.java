/*
 * Returns a fixed constant, Long.MIN_VALUE plus one, without reading the iterator.
 */
package unnamed;

import androidx.media3.common.util.TimestampIterator;

public abstract class UnsetTimeHelper {

    public static long unsetTime(TimestampIterator iterator) {
        return -9223372036854775807L;
    }
}
