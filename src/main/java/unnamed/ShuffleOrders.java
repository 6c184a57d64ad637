/*
 * keepOrder returns its order unchanged. clearAndInsert clears a copy, then inserts insertionIndex
 * entries at position 0 and ignores random.
 */
package unnamed;

import androidx.media3.exoplayer.source.ShuffleOrder;

public abstract class ShuffleOrders {

    public static ShuffleOrder keepOrder(final ShuffleOrder order, final int insertionIndex, final int insertionCount, final int movingIndex) {
        return order;
    }

    public static ShuffleOrder clearAndInsert(final ShuffleOrder order, final int insertionIndex, final int random) {
        return order.cloneAndClear().cloneAndInsert(0, insertionIndex);
    }
}
