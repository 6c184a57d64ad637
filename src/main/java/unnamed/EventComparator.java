/*
 * Orders events two ways chosen by order: 0 sorts PlaybackProgress by startTime, newest first, and
 * any other value puts enabled ItemInfo2 entries first, then oldest timestamp first.
 */
package unnamed;

import java.util.Comparator;

public final class EventComparator implements Comparator {
    public final int order;

    public EventComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.order) {
            case 0:
                // Swapping the arguments makes it descending: a startTime of 200 sorts before 100.
                return Long.compare(((PlaybackProgress) o2).startTime, ((PlaybackProgress) o).startTime);
            default:
                ItemInfo2 x2 = (ItemInfo2) o; ItemInfo2 y2 = (ItemInfo2) o2;
                if (x2.enabled != y2.enabled) return x2.enabled ? -1 : 1;
                return Long.compare(x2.timestamp, y2.timestamp);
        }
    }
}
