/*
 * Comparator with two modes chosen by index. Mode 0 orders Map.Entry objects by key with the
 * wrapped Comparator. Any other index orders strings by descending count taken from the wrapped
 * HashMap, placing "JO" ahead of other strings.
 */
package unnamed;

import com.google.common.collect.ImmutableSortedMap;
import com.valterel.code.RadioActivity;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int index;
    public final Object source;

    public SortComparator(Object obj, int i) {
        this.index = i;
        this.source = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                return ((Comparator) this.source).compare(((Map.Entry) obj).getKey(), ((Map.Entry) obj2).getKey());
            default:
                String x = (String) obj;
                String y = (String) obj2;
                int i = RadioActivity.DEFAULT_INDEX;
                // The JO checks come before any map lookup, so JO needs no entry in counts.
                if (x.equals("JO")) {
                    return -1;
                }
                if (y.equals("JO")) {
                    return 1;
                }
                HashMap<String, Integer> counts = (HashMap) this.source;
                // Subtracting x from y gives descending order: x counted 5 and y counted 2 gives
                // -3, so x sorts first. A key missing from the map makes get return null and
                // intValue throw.
                return counts.get(y).intValue() - counts.get(x).intValue();
        }
    }
}
